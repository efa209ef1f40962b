/*
 * Builds a PlaybackTracker through PerformanceMonitorModule.createSessionLogger from the
 * InnerEventsLogger and FeatureSettings, both passed directly. It throws NullPointerException if
 * the module returns null.
 */
package app.di3;

import app.experiments2.FeatureSettings;
import player.tracking.InnerEventsLogger;
import player.tracking.PlaybackTracker;

public final class ReplyFactory {
    public static PlaybackTracker provide(PerformanceMonitorModule performanceMonitorModule, InnerEventsLogger eventsLogger, FeatureSettings featureSettings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(performanceMonitorModule.createSessionLogger(eventsLogger, featureSettings));
    }
}
