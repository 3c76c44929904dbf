/*
 * Contract for components that report named statistics, each as a name and preformatted value.
 */
package org.cybelio.vypint.reporters;

import java.util.List;

public interface StatisticsReporter {
    List<StatsEntry> getStats();

    /**
     * Both fields are plain strings, so each reporter formats its own values.
     */
    class StatsEntry {
        public final String name;
        public final String value;

        public StatsEntry(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
