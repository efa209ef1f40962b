package app.di3;

import interstitialholder.InterstitialAdHolder;
import app.interstitial.InterstitialOnStartConfig;

public final class PushFactory implements d30.c_2<InterstitialAdHolder> {
    /**
     * This return type is what NavigationFactory takes, wrapped, as its last argument.
     */
    public static InterstitialAdHolder provide(AppModule appModule, InterstitialOnStartConfig interstitialOnStartConfig) {
        return d30.e_2.d(appModule.provideIronSourceInterstitialAdapter(interstitialOnStartConfig));
    }
}
