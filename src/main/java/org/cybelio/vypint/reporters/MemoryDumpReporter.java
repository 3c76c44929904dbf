/*
 * Contract for components that can render their memory contents as text lines.
 */
package org.cybelio.vypint.reporters;

import java.util.List;

public interface MemoryDumpReporter {
    List<String> getDump();
}
