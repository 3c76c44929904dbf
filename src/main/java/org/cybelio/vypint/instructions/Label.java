package org.cybelio.vypint.instructions;

/**
 * A label operand or declaration, identified by its name alone.
 */
public class Label {

	private String name;

	public Label(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
