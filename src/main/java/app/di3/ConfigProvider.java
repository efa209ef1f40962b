package app.di3;

import inject.Factory;
import inject.Preconditions;
import tracking.TrackingRepository;

public final class ConfigProvider implements Factory<TrackingRepository> {
    public static TrackingRepository provide(AppModule appModule) {
        // Takes no input besides the module, and asks it again on every call.
        return Preconditions.checkNotNullFromProvides(appModule.provideTrackingRepository());
    }
}
