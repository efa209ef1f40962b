package app.di3;

import app.experiments2.ExperimentSettings;
import ads.scroll.AdsConfig;
import feed.flags.InverseFeedCriterion;

public final class MessagesFactory implements d30.c_2<AdsConfig> {
    /**
     * The inverse feed criterion goes first and the experiment settings second, both forwarded
     * unchanged to NativeAdsModule2.
     */
    public static AdsConfig provide(NativeAdsModule2 nativeAdsModule2, InverseFeedCriterion inverseFeedCriterion, ExperimentSettings provideFeatureCookies) {
        return d30.e_2.d(nativeAdsModule2.createHorizontalFeedAdsPolicy(inverseFeedCriterion, provideFeatureCookies));
    }
}
