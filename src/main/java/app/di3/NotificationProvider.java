/*
 * Builds the InterstitialAdHolder from AppModule.provideAdmobInterstitialAdapter using the
 * AdmobInterstitialConfig, throwing NullPointerException if the adapter is null.
 */
package app.di3;

import app.ads.interstitial.InterstitialAdHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import admobinterstitial.AdmobInterstitialConfig;

public final class NotificationProvider {
    public static InterstitialAdHolder provide(AppModule appModule, AdmobInterstitialConfig admobInterstitialConfig) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAdmobInterstitialAdapter(admobInterstitialConfig));
    }
}
