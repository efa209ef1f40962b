package app.di3;

import app.experiments2.FeatureSettings;
import player.tracking.InnerEventsLogger;
import player.tracking.PlaybackTracker;

public final class ReplyFactory implements d30.c_2<PlaybackTracker> {
    /**
     * The events logger and the feature settings are forwarded in that order, and there is no
     * other input.
     */
    public static PlaybackTracker provide(PerformanceMonitorModule performanceMonitorModule, InnerEventsLogger eventsLogger, FeatureSettings featureSettings) {
        return d30.e_2.d(performanceMonitorModule.createSessionLogger(eventsLogger, featureSettings));
    }
}
