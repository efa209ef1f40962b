/*
 * Builds the feed AdsScrollListener through NativeAdsModule2.provideFeedAdsReplacer from
 * ExperimentSettings, a ShortsCriterion, an InverseFeedCriterion and providers of a replacement
 * handler and a replacing scroll listener.
 */
package app.di3;

import ads.scroll.AdsScrollListener;
import ads.scroll.AdsScrollReplacementHandler;
import ads.scroll.AdReplacingScrollListener;
import app.experiments2.ExperimentSettings;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import feed.flags.InverseFeedCriterion;
import mobi.garlavel.app.features.ShortsCriterion;

public final class ShortsFeedProvider {
    public static AdsScrollListener provide(NativeAdsModule2 nativeAdsModule, ExperimentSettings experimentSettings, ShortsCriterion shortsCriterion, InverseFeedCriterion inverseFeedCriterion, Provider<AdsScrollReplacementHandler> provider, Provider<AdReplacingScrollListener> provider2) {
        // The two providers are passed unresolved, so neither object is created in this method; a
        // null listener throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideFeedAdsReplacer(experimentSettings, shortsCriterion, inverseFeedCriterion, provider, provider2));
    }
}
