package app.tracing;

import android.os.Trace;

/**
 * Wrapper for {@link Trace} sections.
 */
public final class TraceSections {

    /**
     * Starts a named trace section.
     */
    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    /**
     * Ends the most recently begun trace section.
     */
    public static void endSection() {
        // Sections nest per thread, so this must run on the thread that began the section.
        Trace.endSection();
    }
}
