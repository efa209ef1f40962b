package app.di3;

import ads.bidding7.NativeCriterionIdProvider;
import ads.bidding7.NativeCriterionKeyProvider;
import app.shorts.ShortsVisibilityChecker;
import ads.waterfall2.WaterfallSource;

public final class CompositeRepositoryFactory {
    /**
     * The visibility checker is passed directly and the two criterion providers as dagger.Lazy
     * handles, all in declared order.
     */
    public static WaterfallSource provideCompositeRepository(NativeAdsModule2 nativeAdsModule2, ShortsVisibilityChecker shortsVisibilityChecker, dagger.Lazy<NativeCriterionIdProvider> provider, dagger.Lazy<NativeCriterionKeyProvider> provider2) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.createWaterfallStringProvider(shortsVisibilityChecker, provider, provider2));
    }
}
