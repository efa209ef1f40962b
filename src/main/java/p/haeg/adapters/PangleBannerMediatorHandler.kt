/*
 * Relays a Pangle banner load to the publisher's own load listener and attaches tracking along the
 * way. When an ad loads, the handler keeps a weak reference to it, hooks its interaction listener,
 * builds the ad's metadata and, inside the handler's coroutine scope, creates a
 * PangleBannerDataSource as the event listener before telling the publisher on the main thread.
 * Later clicks, dismissals and shows go to that data source, while load errors go straight to the
 * publisher.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Adapter for tracking Pangle banner ad mediation.
 */
internal class PangleBannerMediatorHandler(
    mediationParams: MediationParams
) : BaseAdHandler<PAGBannerAd>(mediationParams) {

    /**
     * The publisher's listener from the mediation params must be a PAGBannerAdLoadListener, or
     * this cast throws ClassCastException when the handler is built.
     */
    private val loadListener: PAGBannerAdLoadListener = mediationParams.getAdListener() as PAGBannerAdLoadListener

    init {
        setup()
    }

    private val localAdListener = object : PAGBannerAdLoadListener {
        override fun onAdLoaded(bannerAd: PAGBannerAd) {
            resetAdState()
            // A weak reference lets the banner be garbage-collected while the handler still
            // exists, so later reads of it may return null.
            adReference = WeakReference(bannerAd)
            bannerAd.setAdInteractionListener(interactionListener)
            // Must run after adReference is set, because buildAdInfo reads the slot id from the ad
            // held in adReference.
            val extraData = buildAdInfo(bannerAd, null, null)
            extraData.setMediatorSdk(AdSdk.PANGLE)
            // If coroutineScope is null, nothing in this block runs: no data source is created and
            // the publisher's onAdLoaded is not called.
            this@PangleBannerMediatorHandler.coroutineScope?.launch {
                val adNetworkParams = AdNetworkParams(mediationData, extraData, bannerAd, eventBus, ahListener)
                // A new data source replaces the previous event listener on every load.
                eventListener = PangleBannerDataSource(adNetworkParams)
                eventListener?.onAdLoaded(bannerAd)
                // The publisher's listener is notified on the main thread
                withContext(Dispatchers.Main) {
                    loadListener.onAdLoaded(bannerAd)
                }
            }

        }

        override fun onError(code: Int, message: String) {
            loadListener.onError(code, message)
        }
    }

    private val interactionListener = object : PAGBannerAdInteractionListener {
        override fun onAdClicked() {
            eventListener?.onAdClicked()
        }

        override fun onAdDismissed() {
            eventListener?.onAdClosed()
        }

        override fun onAdShowed() {
            // Passes null if the banner has already been collected.
            eventListener?.onAdDisplayed(adReference?.get())
        }
    }

    /**
     * Returns the PAGBannerAdLoadListener used for loading ads.
     */
    override fun getAdLoadListener(): PAGBannerAdLoadListener = localAdListener

    /**
     * Builds MediatorExtraData containing ad metadata.
     */
    override fun buildAdInfo(
        view: PAGBannerAd?,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        // The view falls back to a plain Object when none is given, and slotId is null unless the
        // ad's "tag_id" extra is a String.
        return MediatorExtraData(
            network = AdSdk.PANGLE,
            view = view ?: Object(),
            format = AdFormat.BANNER,
            slotId = adReference?.get()?.mediaExtraInfo?.get("tag_id") as? String
        )
    }

    override fun releaseResources() {
        // No implementation needed
    }

    override fun releaseListeners() {
        // No implementation needed
    }
}
