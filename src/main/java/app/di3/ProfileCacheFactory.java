/*
 * Supplies an AdBlockerAnalyticsController through AdsModule.provideAdBlockerAnalytics. The
 * RealAdBlockerAnalyticsController stays behind a dagger.Lazy handle, so it is not built here,
 * while the experiment checker is passed ready.
 */
package app.di3;

import adblocker.AdBlockerAnalyticsController;
import adblocker.AdBlockerExperimentChecker;
import adblocker.RealAdBlockerAnalyticsController;

public final class ProfileCacheFactory {
    public static AdBlockerAnalyticsController provide(AdsModule adsModule, dagger.Lazy<RealAdBlockerAnalyticsController> controllerProvider, AdBlockerExperimentChecker experimentChecker) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModule.provideAdBlockerAnalytics(controllerProvider, experimentChecker));
    }
}
