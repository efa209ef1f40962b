package app.di3;

import ads.bidding7.NativeCriterionIdProvider;
import ads.bidding7.NativeCriterionKeyProvider;
import app.shorts.ShortsVisibilityChecker;
import ads.waterfall2.WaterfallSource;

public final class CompositeRepositoryFactory implements d30.c_2<WaterfallSource> {
    /**
     * The visibility checker is passed directly and the two criterion providers as c30.a_2
     * handles, all in declared order.
     */
    public static WaterfallSource provideCompositeRepository(NativeAdsModule2 nativeAdsModule2, ShortsVisibilityChecker shortsVisibilityChecker, c30.a_2<NativeCriterionIdProvider> provider, c30.a_2<NativeCriterionKeyProvider> provider2) {
        return d30.e_2.d(nativeAdsModule2.createWaterfallStringProvider(shortsVisibilityChecker, provider, provider2));
    }
}
