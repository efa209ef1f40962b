/*
 * Builds a WaterfallFactory by forwarding the entry mapper and interstitial config to
 * AdsModule.provideAdKeywords, failing with NullPointerException if that returns null.
 */
package app.di3;

import interstitial.MaxInterstitialConfig;
import ads.waterfall.WaterfallEntryMapper;
import ads.waterfall.WaterfallFactory;

public final class AdsLoaderFactory3 {
    public static WaterfallFactory provideAdsLoader(AdsModule adsModule, WaterfallEntryMapper waterfallEntryMapper, MaxInterstitialConfig maxInterstitialConfig) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModule.provideAdKeywords(waterfallEntryMapper, maxInterstitialConfig));
    }
}
