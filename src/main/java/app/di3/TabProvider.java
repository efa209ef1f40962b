/*
 * Builds the AppOpenAdHolder through AppModule.provideAppOpenAdsController using the
 * AppOpenOnStartConfig, throwing NullPointerException if the module returns null.
 */
package app.di3;

import app.ads.appopen.AppOpenAdHolder;
import app.ad.appopen.AppOpenOnStartConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TabProvider {
    public static AppOpenAdHolder provide(AppModule appModule, AppOpenOnStartConfig appOpenOnStartConfig) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAppOpenAdsController(appOpenOnStartConfig));
    }
}
