/*
 * Holds factory functions for the interstitial back-fill feature. They wrap the AnalyticsLogger in
 * AdAnalytics, build a UrlOpener on the Activity, build the InterstitialRepository as a
 * CachedImageRepository, and take the BackFillStore from a BackFillStoreFactory. The AdAnalytics
 * made by the first function is the type that the repository function takes.
 */
package interstitial2

import ads.analytics.AdAnalytics
import ads.feature.AdsConfig
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import android.app.Activity
import app.interstitial.cache.CachedImageRepository
import app.links.UrlOpener
import interstitial.backfill.BackFillStore
import interstitial.backfill.BackFillStoreFactory
import interstitial.backfill.InterstitialRepository

internal abstract class InterstitialBackFillModule {

    companion object {

        fun createAnalyticsTracker(
            analyticsTracker: AnalyticsLogger
        ): AdAnalytics =
            AdAnalytics(analyticsTracker)

        fun createActivityRouter(
            activity: Activity
        ): UrlOpener = UrlOpener(activity)

        /**
         * The repository gets the AdsConfig load timeout converted with toLong, together with the
         * AdAnalytics, the AdStateProvider and the Activity.
         */
        fun createInterstitialBackFillStore(
            activity: Activity,
            analyticsTracker: AdAnalytics,
            coroutinesDispatchersProvider: AdStateProvider,
            featureArgument: AdsConfig
        ): InterstitialRepository = CachedImageRepository(
            analyticsTracker,
            coroutinesDispatchersProvider,
            featureArgument.timeoutLoadMls.toLong(),
            activity
        )

        fun createFeatureStore(
            factory: BackFillStoreFactory
        ): BackFillStore = factory.getStore()
    }
}
