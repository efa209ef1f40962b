/*
 * Turns a Nimbus bid, passed in through local extras, into a native ad for the shared native-ad
 * pipeline. loadNativeAd checks the extras and records the bid's aspect ratio and optional
 * expiration. It then waits on the main thread for Nimbus SDK setup before loadBid stores the
 * revenue data and asks a subclass's createNativeAd for the ad object. NimbusNativeAd renders the
 * creative either at load time into its own FrameLayout or later into a caller's container,
 * depending on renderInFeed. Its RenderListener turns renderer callbacks and controller events
 * into load, impression, click, completion and show-failure notifications.
 */
package app.nimbus.nativead

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.adsbynimbus.openrtb.response.BidResponse
import app.logging.Logger
import app.logging.SoftAssertions
import ads.sdkinit.SdkInitManager
import ads4.AdController
import ads4.AdEvent
import ads4.AdRenderer
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import bundle.ext.createBundle
import rxutils.DisposableUtil
import views.removeFromParent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import com.adsbynimbus.NimbusError
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.NativeAdEventsObserver
import com.miteza.native_ad.StaticNativeAd
import com.adsbynimbus.request.NimbusResponse
import nimbus.NimbusRevenueInfo
import logs.PrivacyLogger
import java.util.concurrent.TimeUnit

abstract class NimbusNativeAdapter : CustomEventNative() {

    /**
     * Stays null until loadBid runs, so getAdCreativeIdBundleInner returns null before that; the
     * holder keeps a lambda that builds revenue info from the bid and the two revenue numbers.
     */
    private var adIdsProvider: LazyAdHolder<NimbusRevenueInfo>? = null
    /**
     * Subscription to SDK setup; it is disposed before each new load and on invalidation so a
     * stale setup result cannot reach loadBid.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Null means the base class expiration applies; it is set only when custom expired creatives
     * are enabled and the bid gives a positive expiration.
     */
    private var expirationMs: Long? = null

    /**
     * Bid width divided by height. It stays null, or keeps its previous value, when either
     * dimension is 0; subclasses supply their own default through aspectRatio().
     */
    var aspectRatio: Double? = null
        private set

    /**
     * Runs on the main thread after SDK setup succeeds and creates the ad that this adapter
     * drives.
     */
    fun loadBid(
        context: Context,
        response: BidResponse,
        netRev: Double,
        grossRev: Double,
        renderInFeed: Boolean,
    ) {
        if(isInvalidated()) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        adIdsProvider = LazyAdHolder {
            NimbusRevenueInfo(
                netRevenue = netRev,
                grossRevenue = grossRev,
                adCreativeId = response.creativeId,
                bidId = response.bidId
            )
        }
        // Passing this adapter in makes it the ad's eventNative, which eventAspectRatio and the
        // show-failure report read back.
        val ad = createNativeAd(context, NimbusResponse(response), renderInFeed, this)
        ad.loadAd()
    }

    abstract fun createNativeAd(
        context: Context,
        response: NimbusResponse,
        renderInFeed: Boolean,
        customEventNative: CustomEventNative
    ): NimbusNativeAd

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? {
        return adIdsProvider?.instance
    }

    /**
     * For example, a bid with expirationSeconds 3600 under the custom flag gives 3,600,000 here.
     */
    override val expirationTimeMs: Long
        get() = expirationMs ?: super.expirationTimeMs

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        if(isInvalidated()) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        // The type is set before super.loadNativeAd, so the base class already sees it as a Nimbus
        // ad.
        setNativeAdType(MediationSource.Nimbus)
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        val publisherId = localExtras["NIMBUS_PUBLISHER_ID"] as? String
        val apiKey = localExtras["NIMBUS_API_KEY"] as? String
        val metaAppId = localExtras["NIMBUS_META_APP_ID"] as? String
        // A value of any type other than Int becomes null, and the setup bundle then leaves the
        // key out.
        val visibilityMinPercentage = localExtras["NIMBUS_AD_VISIBILITY_MIN_PERCENTAGE"] as? Int
        // These two flags are cast without a null fallback, so the extras must hold them as
        // Boolean values.
        val renderInFeed = localExtras["NIMBUS_RENDER_IN_FEED"] as Boolean
        val customExpiredCreativesEnabled =
            localExtras["NIMBUS_CUSTOM_EXPIRED_CREATIVES_ENABLED"] as Boolean
        val bidResponse = localExtras["NIMBUS_BID_RESPONSE"] as? BidResponse
        val grossRevenue = localExtras["AD_GROSS_REVENUE"] as? Double
        val netRevenue = localExtras["NIMBUS_NET_REVENUE"] as? Double

        // Meta app id and visibility percentage are optional; everything tested here is required
        // for a bid load.
        if (publisherId.isNullOrEmpty() || apiKey.isNullOrEmpty() || bidResponse == null ||
            grossRevenue == null || netRevenue == null
        ) {
            // Required extras are missing or empty, so the load fails.
            Logger.warn("Nimbus native inhouse bidding load error")
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        with(bidResponse) {
            // For example, a 300 x 250 bid gives 1.2; a 0 in either dimension skips the division
            // and leaves aspectRatio unchanged.
            if (width != 0 && height != 0) {
                aspectRatio = width.toDouble() / height.toDouble()
            }
            // With the flag off, expirationMs is not touched. With it on, an expiration of 0 or
            // less clears it back to null.
            if (customExpiredCreativesEnabled) {
                expirationMs = if (expirationSeconds > 0) {
                    TimeUnit.SECONDS.toMillis(expirationSeconds.toLong())
                } else {
                    null
                }
            }
        }

        DisposableUtil.dispose(loadDisposable)
        // The bundle carries the keys the SDK setup reads. Results are moved to the main thread
        // because loadBid builds views there.
        loadDisposable = SdkInitManager.instance
            .ensureSDK(
                SdkInitManager.AdNetwork.NIMBUS,
                createBundle {
                    put("NimbusInitializer.PUBLISHER_ID", publisherId)
                    put("NimbusInitializer.API_KEY", apiKey)
                    metaAppId?.let {
                        put("NimbusInitializer.META_APP_ID", metaAppId)
                    }
                    visibilityMinPercentage?.let {
                        putInt("NimbusInitializer.AD_VISIBILITY_MIN_PERCENTAGE", it)
                    }
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadBid(context, bidResponse, netRevenue, grossRevenue, renderInFeed) },
                { notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR) }
            )
    }

    /**
     * Disposing here keeps a pending SDK setup from calling loadBid after invalidation.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        DisposableUtil.dispose(loadDisposable)
    }

    open class NimbusNativeAd(
        private val context: Context,
        private val response: NimbusResponse,
        private val renderInFeed: Boolean,
        customEventNative: CustomEventNative
    ) : StaticNativeAd() {

        /**
         * Set only in onControllerReady and destroyed together with the ad.
         */
        private var adController: AdController? = null
        /**
         * Either the ad's own FrameLayout (when not in feed) or the caller's container (in feed);
         * destroy detaches it from its parent.
         */
        private var adContainer: ViewGroup? = null
        private val impressionTracker = ImpressionTracker(context)
        /**
         * Called when the controller reports COMPLETED; destroy clears it so no completion is
         * delivered afterwards.
         */
        var completionCallback: (() -> Unit)? = null

        /**
         * Ensures reportShowFailure notifies the observer at most once per ad.
         */
        var isShowFailed = false
        var isCompleted = false
            private set

        init {
            setEventNative(customEventNative)
        }

        /**
         * Uses the adapter subclass's aspectRatio(), so that class's default applies when the bid
         * had no usable size; it throws if eventNative is null.
         */
        fun eventAspectRatio(): Double = eventNative!!.aspectRatio()

        override fun clear(view: View) {
            impressionTracker.removeView(view)
        }

        override fun destroy() {
            super.destroy()
            completionCallback = null
            adContainer?.removeFromParent()
            adContainer = null
            adController?.destroy()
            impressionTracker.destroy()
        }

        /**
         * In feed, the load is reported at once and rendering waits for attachToContainer.
         * Otherwise the creative renders now into a full-width, wrap-height, centered FrameLayout,
         * and the load is reported from onControllerReady.
         */
        override fun loadAd() {
            super.loadAd()
            if (renderInFeed) {
                notifyAdLoaded()
            } else {
                adContainer = FrameLayout(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                }
                renderAd(adContainer!!)
            }
        }

        /**
         * Must run after loadAd. In feed it renders into the given container. Otherwise it moves
         * the pre-rendered FrameLayout into that container.
         */
        fun attachToContainer(container: ViewGroup) {
            if (renderInFeed) {
                adContainer = container
                renderAd(container)
            } else {
                val adView = adContainer
                if (adView != null) {
                    // An empty container means rendering produced no view yet; the container is
                    // still moved so later output appears in place.
                    if (adView.childCount == 0) {
                        SoftAssertions.fail("Nimbus container doesn't have ad view: " +
                                response.bidResponse.creativeId)
                    }
                    // Android refuses to add a view that still has a parent, so the view is
                    // detached first.
                    adView.removeFromParent()
                    container.addView(adView)
                } else {
                    SoftAssertions.fail("Ad container is null")
                }
            }
        }

        private fun log(msg: String) {
            PrivacyLogger.withTag("NimbusNative").log(msg)
        }

        private fun renderAd(container: ViewGroup) {
            AdRenderer.render(response, container, RenderListener())
        }

        /**
         * prepare registers the view with the impression tracker and clear removes it;
         * recordImpression reports through notifyAdImpressed, apart from the SDK's own IMPRESSION
         * event handled below.
         */
        override fun prepare(view: View) {
            impressionTracker.addView(view, this@NimbusNativeAd)
        }

        override fun recordImpression(view: View) {
            notifyAdImpressed()
        }

        private inner class RenderListener : AdRenderer.Listener, NimbusError.Listener {

            /**
             * The ad starts muted. In-feed ads already reported loaded in loadAd, so only the
             * other mode reports it here.
             */
            override fun onControllerReady(controller: AdController) {
                if (isInvalidated) return
                controller.setVolume(0)
                controller.listeners.add(object : AdController.AdControllerListener {
                    override fun onError(error: NimbusError) {
                        log(error.message.orEmpty())
                    }

                    override fun onEvent(adEvent: AdEvent) {
                        handleAdEvent(adEvent)
                    }
                })
                adController = controller
                if (!renderInFeed) notifyAdLoaded()
                log("Ad rendered adId: " + response.bidResponse.creativeId)
            }

            /**
             * Events other than these three are only logged.
             */
            private fun handleAdEvent(adEvent: AdEvent) {
                log(adEvent.toString())
                when (adEvent) {
                    AdEvent.IMPRESSION -> notifyAdImpressedSdk()
                    AdEvent.CLICKED -> notifyAdClicked()
                    AdEvent.COMPLETED -> {
                        isCompleted = true
                        completionCallback?.invoke()
                    }
                    else -> {}
                }
            }

            /**
             * Needs eventNative to address the observer; without it the failure is only
             * soft-asserted and isShowFailed stays false.
             */
            private fun reportShowFailure(msg: String?) {
                if (isShowFailed) return
                val native = eventNative
                if (native == null) {
                    SoftAssertions.fail("Nimbus eventNative is null")
                    return
                } else {
                    isShowFailed = true
                    NativeAdEventsObserver.getInstance().notifyAdFailed(
                        native, native.nativeAdType, native.tierName,
                        ErrorInfo(ErrorReason.SHOW_FAILED, msg)
                    )
                }
            }

            /**
             * Bid and setup errors fail the load, while controller, renderer and WebView errors
             * count as show failures; any other type is only logged.
             */
            override fun onError(error: NimbusError) {
                if (isInvalidated) return
                val errorInfo = ErrorInfo(ErrorReason.UNSPECIFIED, error.message)
                log("Error: $errorInfo")
                when (error.errorType) {
                    NimbusError.ErrorType.NOT_INITIALIZED,
                    NimbusError.ErrorType.NETWORK_ERROR,
                    NimbusError.ErrorType.NO_BID -> notifyLoadFailed(errorInfo, null)
                    NimbusError.ErrorType.CONTROLLER_ERROR,
                    NimbusError.ErrorType.RENDERER_ERROR,
                    NimbusError.ErrorType.WEBVIEW_ERROR -> reportShowFailure(error.message)
                }
            }
        }
    }
}
