/*
 * Builds a FrameRateMonitor through PerformanceMonitorModule.createFrameRateMonitor, wiring in the
 * frame-rate source, callback, FeatureSettings and logger in that order. The factory adds only
 * Dagger's null check on the returned monitor.
 */
package app.di3;

import app.experiments2.FeatureSettings;
import framerate.FrameRateCallback;
import framerate.FrameRateLogger;
import framerate.FrameRateMonitor;
import framerate.FrameRateSource;

public final class ChatRepositoryFactory {
    public static FrameRateMonitor provide(PerformanceMonitorModule performanceMonitorModule, FrameRateSource frameRateSource, FrameRateCallback frameRateCallback, FeatureSettings featureSettings, FrameRateLogger logger) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(performanceMonitorModule.createFrameRateMonitor(frameRateSource, frameRateCallback, featureSettings, logger));
    }
}
