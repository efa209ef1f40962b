package app.di3;

import ads.bidding7.AbSecondSdkKeyProvider;
import ads.waterfall2.WaterfallSource;

public final class PaRepositoryFactory {
    /**
     * The key provider is the only input to provideWaterfallMediationRepository; its result passes
     * through dagger.internal.Preconditions.d.
     */
    public static WaterfallSource provideRepository(NativeAdsModule nativeAdsModule, AbSecondSdkKeyProvider abSecondSdkKeyProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.provideWaterfallMediationRepository(abSecondSdkKeyProvider));
    }
}
