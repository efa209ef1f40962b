package app.di3;

import app.store.StoreFactory;

public final class DefaultSchedulerFactory implements d30.c_2<StoreFactory> {
    /**
     * Takes no arguments and relies on the static AppModule.provideCommentsCounter.
     */
    public static StoreFactory provideDefaultScheduler() {
        return d30.e_2.d(AppModule.provideCommentsCounter());
    }
}
