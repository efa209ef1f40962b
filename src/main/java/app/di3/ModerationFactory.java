/*
 * Creates a MemoryMonitor through PerformanceMonitorModule.createMemoryMonitor from a snapshot
 * creator, an info reporter, a MemoryEventsObserver and FeatureSettings. The observer is the same
 * type that RatingFactory produces from a MemoryEventsRegistry; this factory only forwards its
 * inputs and null-checks the result.
 */
package app.di3;

import app.experiments2.FeatureSettings;
import app.memory.MemoryEventsObserver;
import app.memory.MemoryInfoReporter;
import app.memory.MemoryMonitor;
import app.memory.MemorySnapshotCreator;

public final class ModerationFactory {
    public static MemoryMonitor provide(PerformanceMonitorModule performanceMonitorModule, MemorySnapshotCreator snapshotCreator, MemoryInfoReporter memoryInfoReporter, MemoryEventsObserver memoryEventsObserver, FeatureSettings featureSettings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(performanceMonitorModule.createMemoryMonitor(snapshotCreator, memoryInfoReporter, memoryEventsObserver, featureSettings));
    }
}
