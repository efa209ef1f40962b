package app.di3;

import ads.analytics2.AdTrackingOptions;
import ads.bidding.banner.BannerKeywordsMapper;
import ads.valsanor.ExperimentsOValsaNorAdapter;

public final class PrefetchFactory implements d30.c_2<BannerKeywordsMapper> {
    /**
     * Forwards the tracking options first and the bid floor adapter second, in the order the
     * module call takes them.
     */
    public static BannerKeywordsMapper provide(AdsModuleFactory adsModuleFactory, AdTrackingOptions interstitialOptions, ExperimentsOValsaNorAdapter oValsanor) {
        return d30.e_2.d(adsModuleFactory.createValsaNorManager(interstitialOptions, oValsanor));
    }
}
