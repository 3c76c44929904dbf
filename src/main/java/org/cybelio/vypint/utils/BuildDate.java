/*
 * Reports when the running jar was built, using the timestamp of its manifest entry.
 */
package org.cybelio.vypint.utils;

import java.net.JarURLConnection;
import java.util.Date;

public class BuildDate {

    public static Date getBuildDate() {
        try {
            String resourceName = BuildDate.class.getName().replace('.', '/') + ".class";
            // The cast only succeeds when the class is loaded from a jar.
            JarURLConnection jarConnection = (JarURLConnection) BuildDate.class.getClassLoader().getResource(resourceName).openConnection();
            return new Date(jarConnection.getJarFile()
                    .getEntry("META-INF/MANIFEST.MF")
                    .getTime());
        } catch (Exception e) {
            // Any failure, such as running from a directory or a missing manifest, yields null
            // rather than an exception.
            return null;
        }
    }

}
