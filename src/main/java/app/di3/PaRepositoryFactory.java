package app.di3;

import ads.bidding7.AbSecondSdkKeyProvider;
import ads.waterfall2.WaterfallSource;

public final class PaRepositoryFactory implements d30.c_2<WaterfallSource> {
    /**
     * The key provider is the only input to provideWaterfallMediationRepository; its result passes
     * through d30.e_2.d.
     */
    public static WaterfallSource provideRepository(NativeAdsModule nativeAdsModule, AbSecondSdkKeyProvider abSecondSdkKeyProvider) {
        return d30.e_2.d(nativeAdsModule.provideWaterfallMediationRepository(abSecondSdkKeyProvider));
    }
}
