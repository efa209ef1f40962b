/*
 * Returns the AdditionalNativeRendererRegister from AdsModuleFactory.createLogsBannerLoggerMode,
 * throwing NullPointerException if it is null.
 */
package app.di3;

import ads.autoopen.AdditionalNativeRendererRegister;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsProvider {
    public static AdditionalNativeRendererRegister provide(AdsModuleFactory adsModuleFactory) {
        return Preconditions.checkNotNullFromProvides(adsModuleFactory.createLogsBannerLoggerMode());
    }
}
