/*
 * Produces a MaxInterstitialAdSaver from AppModule.provideMaxInterstitialAdapter and the
 * MaxInterstitialConfig. NavigationFactory consumes this saver through a dagger.Lazy handle.
 */
package app.di3;

import interstitialconfig.MaxInterstitialConfig;
import interstitialsaver.MaxInterstitialAdSaver;

public final class ReadingFactory {
    public static MaxInterstitialAdSaver provide(AppModule appModule, MaxInterstitialConfig interstitialConfig) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideMaxInterstitialAdapter(interstitialConfig));
    }
}
