/*
 * Takes no inputs and returns the StoreFactory from static AppModule.provideCommentsCounter,
 * throwing on null.
 */
package app.di3;

import app.store.StoreFactory;

public final class DefaultSchedulerFactory {
    public static StoreFactory provideDefaultScheduler() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.provideCommentsCounter());
    }
}
