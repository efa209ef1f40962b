/*
 * Produces a BannerKeywordsMapper through AdsModuleFactory.createValsaNorManager from the
 * AdTrackingOptions and the ExperimentsOValsaNorAdapter, both passed directly, and rejects a null
 * return.
 */
package app.di3;

import ads.analytics2.AdTrackingOptions;
import ads.bidding.banner.BannerKeywordsMapper;
import ads.valsanor.ExperimentsOValsaNorAdapter;

public final class PrefetchFactory {
    public static BannerKeywordsMapper provide(AdsModuleFactory adsModuleFactory, AdTrackingOptions interstitialOptions, ExperimentsOValsaNorAdapter oValsanor) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModuleFactory.createValsaNorManager(interstitialOptions, oValsanor));
    }
}
