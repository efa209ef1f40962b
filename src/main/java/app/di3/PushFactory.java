/*
 * Produces an InterstitialAdHolder from an AppModule method, given the InterstitialOnStartConfig,
 * and rejects null. NavigationFactory receives this type behind a dagger.Lazy handle.
 */
package app.di3;

import app.ads.interstitial.InterstitialAdHolder;
import app.interstitial.InterstitialOnStartConfig;

public final class PushFactory {
    public static InterstitialAdHolder provide(AppModule appModule, InterstitialOnStartConfig interstitialOnStartConfig) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideIronSourceInterstitialAdapter(interstitialOnStartConfig));
    }
}
