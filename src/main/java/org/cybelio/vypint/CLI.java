/*
 * Entry point that hands the command-line arguments to a new Engine.
 */
package org.cybelio.vypint;

public class CLI {
    public static void main(String[] args) {
        Engine engine = new Engine();
        engine.run(args);
    }
}
