package app.di3;

import ads.autoopen.AdditionalNativeRendererRegister;
import inject.Factory;
import inject.Preconditions;

public final class SettingsProvider implements Factory<AdditionalNativeRendererRegister> {
    public static AdditionalNativeRendererRegister provide(AdsModuleFactory adsModuleFactory) {
        // The result of createLogsBannerLoggerMode is returned as
        // AdditionalNativeRendererRegister.
        return Preconditions.checkNotNullFromProvides(adsModuleFactory.createLogsBannerLoggerMode());
    }
}
