package app.di3;

import interstitialconfig.MaxInterstitialConfig;
import interstitialsaver.MaxInterstitialAdSaver;

public final class ReadingFactory implements d30.c_2<MaxInterstitialAdSaver> {
    /**
     * This return type is taken, wrapped, as an input of NavigationFactory.
     */
    public static MaxInterstitialAdSaver provide(AppModule appModule, MaxInterstitialConfig interstitialConfig) {
        return d30.e_2.d(appModule.provideMaxInterstitialAdapter(interstitialConfig));
    }
}
