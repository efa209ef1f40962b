package app.di3;

import interstitial.MaxInterstitialConfig;
import ads.waterfall.WaterfallEntryMapper;
import ads.waterfall.WaterfallFactory;

public final class AdsLoaderFactory3 implements d30.c_2<WaterfallFactory> {
    /**
     * Passes the entry mapper and the interstitial config to provideAdKeywords in that order.
     */
    public static WaterfallFactory provideAdsLoader(AdsModule adsModule, WaterfallEntryMapper waterfallEntryMapper, MaxInterstitialConfig maxInterstitialConfig) {
        return d30.e_2.d(adsModule.provideAdKeywords(waterfallEntryMapper, maxInterstitialConfig));
    }
}
