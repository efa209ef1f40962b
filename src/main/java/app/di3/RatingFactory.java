package app.di3;

import app.memory.MemoryEventsObserver;
import app.memory.MemoryEventsRegistry;

public final class RatingFactory implements d30.c_2<MemoryEventsObserver> {
    /**
     * This return type is an input of ModerationFactory. It shares the registry type with
     * ContentRatingFactory.
     */
    public static MemoryEventsObserver provide(PerformanceMonitorModule performanceMonitorModule, MemoryEventsRegistry memoryEventsRegistry) {
        return d30.e_2.d(performanceMonitorModule.provideMemoryEventsObserver(memoryEventsRegistry));
    }
}
