/*
 * Writes debug lines to CompositeCrashReporter only when enabled at construction. log uses the
 * stored tag, while logWithTag takes a caller-supplied tag; both format the line as tag, colon,
 * space, message.
 */
package app.comments.ui;

import androidx.annotation.NonNull;

import logging3.CompositeCrashReporter;

public class DebugLogger {
    private final boolean enabled;
    private final String tag;

    public DebugLogger(boolean enabled, @NonNull String tag) {
        this.enabled = enabled;
        this.tag = tag;
    }

    private void write(@NonNull String message) {
        if (enabled) {
            CompositeCrashReporter.INSTANCE.log(message);
        }
    }

    public void log(@NonNull String message) {
        logWithTag(tag, message);
    }

    public void logWithTag(@NonNull String tag, @NonNull String message) {
        // For example, tag "Comments" and message "loaded" give "Comments: loaded"; the string is
        // built even when logging is disabled.
        write(tag + ": " + message);
    }
}
