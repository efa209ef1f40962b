/*
 * Builds a MemoryEventsObserver from a MemoryEventsRegistry through
 * PerformanceMonitorModule.provideMemoryEventsObserver. ContentRatingFactory uses the same
 * registry type to build the dispatcher.
 */
package app.di3;

import app.memory.MemoryEventsObserver;
import app.memory.MemoryEventsRegistry;

public final class RatingFactory {
    public static MemoryEventsObserver provide(PerformanceMonitorModule performanceMonitorModule, MemoryEventsRegistry memoryEventsRegistry) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(performanceMonitorModule.provideMemoryEventsObserver(memoryEventsRegistry));
    }
}
