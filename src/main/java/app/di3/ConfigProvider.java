/*
 * Returns the TrackingRepository from AppModule.provideTrackingRepository, throwing
 * NullPointerException if it is null.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tracking.TrackingRepository;

public final class ConfigProvider {
    public static TrackingRepository provide(AppModule appModule) {
        return Preconditions.checkNotNullFromProvides(appModule.provideTrackingRepository());
    }
}
