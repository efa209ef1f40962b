/*
 * Loads a Nimbus banner from a bid response that arrives in the ad data extras, rather than
 * requesting a new bid. load checks five extras and asks SdkInitManager to start the Nimbus SDK.
 * Once that emits, it calls loadAd on the main thread, which renders the response into a temporary
 * FrameLayout. When the render listener gets a controller, the class keeps it and its view and
 * reports the banner loaded. From then on, controller events forward clicks and impressions.
 * onInvalidate cancels pending init and releases the view and controller, and the async callbacks
 * check isInvalidated so late results are dropped.
 */
package co.`milavia`.bricks.ads.nimbus.miteza.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.NativeAdInfo
import ads.sdkinit.SdkInitManager
import ads4.AdController
import ads4.AdEvent
import ads4.AdRenderer
import app.ads.errors.AdErrorCode
import app.logging.Logger
import app.logging.SoftAssertions
import rx.RxUtils
import bundle.ext.createBundle
import com.adsbynimbus.NimbusError
import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd
import views.removeFromParent
import com.adsbynimbus.request.NimbusResponse
import nimbus.NimbusRevenueInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import com.adsbynimbus.openrtb.response.BidResponse

@Keep
class NimbusBannerInhouse : BaseBannerAd() {

    /**
     * The controller's view after it is detached from the temporary FrameLayout; null until a
     * controller is ready and again after onInvalidate.
     */
    private var bannerView: View? = null
    private var adController: AdController? = null
    /**
     * Set only in onControllerReady, so getAdCreativeIdBundle returns null until a banner has
     * rendered.
     */
    private var idsProvider: LazyAdHolder<NimbusRevenueInfo?>? = null

    /**
     * Throws if called before load has assigned adData; a null tierName becomes an empty string.
     */
    override fun getTierName(): String = adData!!.tierName ?: ""

    override fun getAdCreativeIdBundle(): NativeAdInfo? {
        val provider = idsProvider ?: return null
        return provider.instance
    }

    override fun load(context: Context, adData: AdData) {
        val extras = adData.extras
        this.adData = adData
        // Safe casts turn a missing key or a wrong type into null, so a revenue stored as a Float
        // instead of a Double fails the check below just like a missing one.
        val publisherId = extras["NIMBUS_PUBLISHER_ID"] as? String
        val apiKey = extras["NIMBUS_API_KEY"] as? String
        val bidResponse = extras["NIMBUS_BID_RESPONSE"] as? BidResponse
        val grossRevenue = extras["AD_GROSS_REVENUE"] as? Double
        val netRevenue = extras["NIMBUS_NET_REVENUE"] as? Double

        // An empty publisher id or API key counts as missing, and the load fails before any SDK
        // init is attempted.
        if (publisherId.isNullOrEmpty() || apiKey.isNullOrEmpty() ||
            bidResponse == null || grossRevenue == null || netRevenue == null
        ) {
            Logger.error("Nimbus banner inhouse bidding load error")
            notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
            return
        }

        // observeOn moves the success and error callbacks to the Android main thread, so loadAd
        // and rendering run there.
        val sdkReady = SdkInitManager.instance.ensureSDK(
            SdkInitManager.AdNetwork.NIMBUS,
            createBundle {
                put("NimbusInitializer.PUBLISHER_ID", publisherId)
                put("NimbusInitializer.API_KEY", apiKey)
            }
        ).observeOn(AndroidSchedulers.mainThread())

        val loadConsumer = Consumer<Any> {
            loadAd(context, bidResponse, netRevenue, grossRevenue)
        }

        // Registering in initDisposable lets onInvalidate's clear() cancel a pending init so
        // loadAd never runs after teardown; an init error reports a configuration error.
        RxUtils.addDisposable(
            sdkReady.subscribe(loadConsumer) {
                notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
            },
            initDisposable
        )
    }

    fun loadAd(
        context: Context,
        bidResponse: BidResponse,
        netRevenue: Double,
        grossRevenue: Double
    ) {
        if (isInvalidated) {
            SoftAssertions.fail("Tried to load banner after invalidation")
            return
        }

        val response = NimbusResponse(bidResponse)

        class NimbusBannerListener : AdRenderer.Listener, NimbusError.Listener {
            override fun onError(error: NimbusError) {
                if (isInvalidated) { return }
                notifyBannerFailed(AdErrorCode.INTERNAL_ERROR, error.message.toString(), this@NimbusBannerInhouse)
            }

            override fun onControllerReady(controller: AdController) {
                // A controller that arrives after invalidation is destroyed at once instead of
                // being stored, since onInvalidate has already run and would not release it.
                if (isInvalidated) { controller.destroy(); return }
                adController = controller
                controller.listeners.add(ControllerEventListener())
                bannerView = controller.view
                // Detaches the view from the throwaway FrameLayout passed to render so the caller
                // can attach it elsewhere.
                bannerView?.removeFromParent()
                idsProvider = LazyAdHolder {
                    // The holder yields null once bannerView has been cleared, e.g. after
                    // onInvalidate.
                    if (bannerView != null) { NimbusRevenueInfo(netRevenue, grossRevenue, bidResponse.creativeId, bidResponse.bidId) } else { null }
                }
                notifyBannerLoaded(bannerView)
            }
        }

        AdRenderer.render(response, FrameLayout(context), NimbusBannerListener())
    }

    /**
     * Clears the init subscription first so a pending SDK init cannot start loadAd, then detaches
     * the view and destroys the controller.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        initDisposable.clear()
        bannerView?.removeFromParent()
        bannerView = null
        adController?.destroy()
        adController = null
    }

    /**
     * Events other than clicks and impressions are ignored.
     */
    private inner class ControllerEventListener : AdController.AdControllerListener {

        override fun onError(error: NimbusError) {
            notifyBannerFailed(AdErrorCode.INTERNAL_ERROR, error.message.toString(), this@NimbusBannerInhouse)
        }

        override fun onEvent(adEvent: AdEvent) {
            when (adEvent) {
                AdEvent.CLICKED -> notifyBannerClicked(this@NimbusBannerInhouse)
                AdEvent.IMPRESSION -> notifyBannerImpressionSdk(this@NimbusBannerInhouse)
                else -> {}
            }
        }
    }
}
