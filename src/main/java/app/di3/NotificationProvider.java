package app.di3;

import app.ads.interstitial.InterstitialAdHolder;
import inject.Factory;
import inject.Preconditions;
import admobinterstitial.AdmobInterstitialConfig;

public final class NotificationProvider implements Factory<InterstitialAdHolder> {
    public static InterstitialAdHolder provide(AppModule appModule, AdmobInterstitialConfig admobInterstitialConfig) {
        // provideAdmobInterstitialAdapter receives the config unchanged; its result is returned as
        // InterstitialAdHolder.
        return Preconditions.checkNotNullFromProvides(appModule.provideAdmobInterstitialAdapter(admobInterstitialConfig));
    }
}
