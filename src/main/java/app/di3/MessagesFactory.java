/*
 * Builds AdsConfig through NativeAdsModule2.createHorizontalFeedAdsPolicy from the
 * InverseFeedCriterion and the ExperimentSettings parameter named provideFeatureCookies, then
 * null-checks it.
 */
package app.di3;

import app.experiments2.ExperimentSettings;
import ads.scroll.AdsConfig;
import feed.flags.InverseFeedCriterion;

public final class MessagesFactory {
    public static AdsConfig provide(NativeAdsModule2 nativeAdsModule2, InverseFeedCriterion inverseFeedCriterion, ExperimentSettings provideFeatureCookies) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.createHorizontalFeedAdsPolicy(inverseFeedCriterion, provideFeatureCookies));
    }
}
