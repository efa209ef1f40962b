package app.di3;

import app.memory.MemoryEventsDispatcher;
import app.memory.MemoryEventsRegistry;

public final class ContentRatingFactory implements d30.c_2<MemoryEventsDispatcher> {
    /**
     * Takes the same MemoryEventsRegistry type as RatingFactory, but asks the module for the
     * events source.
     */
    public static MemoryEventsDispatcher provide(PerformanceMonitorModule performanceMonitorModule, MemoryEventsRegistry memoryEventsRegistry) {
        return d30.e_2.d(performanceMonitorModule.provideMemoryEventsSource(memoryEventsRegistry));
    }
}
