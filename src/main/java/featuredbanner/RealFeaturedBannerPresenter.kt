package featuredbanner

import ads.state.AdStateProvider
import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import ap.analytics.ApEventLogger
import app.core.QualityLevel
import featuredads.FeaturedAdsDataStore
import network.OkHttpClientFactory

/**
 * The featured gallery's banner, built by the gallery module with the fragment's scope so its work
 * ends with the fragment.
 */
class RealFeaturedBannerPresenter(
    private val repository: FeaturedAdsDataStore,
    private val activity: Activity,
    private val scope: LifecycleCoroutineScope,
    private val qualityLevel: QualityLevel,
    private val analytics: ApEventLogger,
    private val okHttpClientFactory: OkHttpClientFactory,
    private val dispatchersProvider: AdStateProvider
) : FeaturedBannerPresenter
