/*
 * Wraps a MemoryEventsRegistry into a MemoryEventsDispatcher through
 * PerformanceMonitorModule.provideMemoryEventsSource. RatingFactory takes the same registry type
 * to produce a MemoryEventsObserver.
 */
package app.di3;

import app.memory.MemoryEventsDispatcher;
import app.memory.MemoryEventsRegistry;

public final class ContentRatingFactory {
    public static MemoryEventsDispatcher provide(PerformanceMonitorModule performanceMonitorModule, MemoryEventsRegistry memoryEventsRegistry) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(performanceMonitorModule.provideMemoryEventsSource(memoryEventsRegistry));
    }
}
