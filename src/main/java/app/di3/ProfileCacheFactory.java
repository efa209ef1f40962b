package app.di3;

import adblocker.AdBlockerAnalyticsController;
import adblocker.AdBlockerExperimentChecker;
import adblocker.RealAdBlockerAnalyticsController;

public final class ProfileCacheFactory implements d30.c_2<AdBlockerAnalyticsController> {
    /**
     * The controller provider is forwarded without being read, so this method never obtains the
     * real controller itself.
     */
    public static AdBlockerAnalyticsController provide(AdsModule adsModule, c30.a_2<RealAdBlockerAnalyticsController> controllerProvider, AdBlockerExperimentChecker experimentChecker) {
        return d30.e_2.d(adsModule.provideAdBlockerAnalytics(controllerProvider, experimentChecker));
    }
}
