/*
 * Drives an in-house rotating banner through the ad manager lifecycle. A lazily built
 * InHouseRotationAdView gets the controller, the waterfall inputs, the prebid controller and a
 * tracking listener bound to this manager, and createView returns it. Lifecycle calls reach that
 * view after the superclass has run. A background flag links onBackgroundStateChanged, onResume
 * and onForeground: after a move to the background, the next onResume resumes the view and reloads
 * the ad, and onForeground does nothing until then.
 */
package co.`milavia`.bricks.ads.in_house_mediation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.analytics2.AdManager
import ads.analytics2.BannerTrackingListener
import ads.bidding.banner.BannerWaterfactory
import ads.bidding9.AdSize2
import coroutines.CoroutinesDispatchersProvider
import ads.waterfall2.WaterfallSource
import app.ads.bidding.BrareRoHandle
import app.activityresult.InitializationRunner
import co.`milavia`.bricks.ads.R
import app.prebid.PixalatePrebidController
import params.BannerViewParams
import contentmapping.ContentMappingProvider
import lazyinit.LazyFactory

class BrareRoBannerAd(
    activity: Activity,
    bannerBrareRoController: BrareRoHandle,
    bannerViewParams: BannerViewParams,
    waterfallRepository: WaterfallSource,
    bannerWaterfallFactory: BannerWaterfactory,
    adInitializer: InitializationRunner,
    contentMappingProvider: ContentMappingProvider,
    prebidController: PixalatePrebidController,
    coroutinesDispatchersProvider: CoroutinesDispatchersProvider,
    isNeedMainSdkInitToBackgroundThread: Boolean
) : AdManager(adInitializer, isNeedMainSdkInitToBackgroundThread) {

    /**
     * The view is built on first access because it reads adStateHelper, brareRoController and
     * dispatchersProvider, which are declared below and hold values only once construction has
     * finished.
     */
    private val bannerView: InHouseRotationAdView by LazyFactory.baseLazy {
        InHouseRotationAdView(
            activity = activity,
            bannerBrareRoController = brareRoController,
            bannerAdAdViewListener = adStateHelper,
            bannerViewParams = bannerViewParams,
            bannerAdManagerBase = this,
            waterfallRepository = waterfallRepository,
            bannerWaterfallFactory = bannerWaterfallFactory,
            contentMappingProvider = contentMappingProvider,
            pixalatePrebidController = prebidController,
            coroutinesDispatchersProvider = dispatchersProvider
        ).also {
            // Height follows the factory's banner size. Any size other than the two adaptive ones,
            // AD_320x50 included, uses the default height dimension, and the width always fills
            // the parent.
            val bannerSize = bannerWaterfallFactory.getBannerSize()
            val height = when (bannerSize) {
                AdSize2.AD_320x50 -> it.context.resources.getDimensionPixelSize(R.dimen.banner_height_default)
                AdSize2.AD_ADAPTIVE_65 -> it.context.resources.getDimensionPixelSize(R.dimen.banner_height_adaptive_65)
                AdSize2.AD_ADAPTIVE_100 -> it.context.resources.getDimensionPixelSize(R.dimen.banner_height_adaptive_100)
                else -> it.context.resources.getDimensionPixelSize(R.dimen.banner_height_default)
            }
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    /**
     * The lazy builder reads this field and dispatchersProvider by field name, so both must remain
     * fields.
     */
    private val brareRoController: BrareRoHandle = bannerBrareRoController
    private val bannerViewParams: BannerViewParams = bannerViewParams
    private val waterfallRepository: WaterfallSource = waterfallRepository
    private val bannerWaterfallFactory: BannerWaterfactory = bannerWaterfallFactory
    private val contentMappingProvider: ContentMappingProvider = contentMappingProvider
    private val prebidController: PixalatePrebidController = prebidController
    private val dispatchersProvider: CoroutinesDispatchersProvider = coroutinesDispatchersProvider

    /**
     * Set while the app is in the background and cleared by onResume, which then resumes and
     * reloads.
     */
    private var pausedInBackground = false
    /**
     * Handed to the view as its listener, so view events flow back to this manager.
     */
    private val adStateHelper = BannerTrackingListener(this)

    override fun onStart() {
        super.onStart()

        bannerView.onStartRotation()
    }

    override fun onResume() {
        super.onResume()

        // Only a resume that follows a background pause restarts the view and asks for a fresh
        // load; an ordinary resume does nothing extra.
        if(pausedInBackground) {
            pausedInBackground = false
            bannerView.onResumeAd()
            loadAd(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        bannerView.destroy()
    }

    override fun createView(parent: ViewGroup): View = bannerView

    /**
     * The view learns of the change before the flag is stored and before the superclass handles
     * it.
     */
    override fun onBackgroundStateChanged(goesToBackground: Boolean) {
        bannerView.onBackgroundStateChanged(goesToBackground)
        pausedInBackground = goesToBackground
        super.onBackgroundStateChanged(goesToBackground)
    }

    override fun onForeground() {
        // While the flag is set, resuming is left to onResume, so the view resumes once, together
        // with the reload.
        if(pausedInBackground) return
        bannerView.onResumeAd()
        super.onForeground()
    }
}
