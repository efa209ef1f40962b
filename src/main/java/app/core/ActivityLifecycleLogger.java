/*
 * Writes each activity lifecycle event to a LogsInfoWatcher as one text line, and also notifies it
 * separately when an activity resumes or pauses.
 */
package app.core;

import javax.inject.Inject;
import logs.LogsInfoWatcher;

public class ActivityLifecycleLogger {
    public enum LifecycleEvent {
        CREATE,
        RESTORED,
        RESUMED,
        PAUSED,
        DESTROYED,
        SAVED
    }

    private final LogsInfoWatcher logger;

    @Inject
    public ActivityLifecycleLogger(LogsInfoWatcher logger) {
        this.logger = logger;
    }

    public void logEvent(String activityName, LifecycleEvent event) {
        // For example activity "Main" with RESUMED gives the line "Main RESUMED".
        String message = activityName + " " + event.toString();
        this.logger.log(message);
        if (event == LifecycleEvent.RESUMED) {
            this.logger.onResumed(activityName);
        } else if (event == LifecycleEvent.PAUSED) {
            this.logger.onPaused();
        }
    }
}
