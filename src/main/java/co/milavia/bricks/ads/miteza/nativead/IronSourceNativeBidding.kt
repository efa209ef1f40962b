/*
 * Connects the LevelPlay native ad SDK to the CustomEventNative load flow. loadNativeAd needs an
 * app key and an Activity, then waits for SdkInitManager to start the network before loadAd builds
 * an IronSourceStaticNativeAd that requests one LevelPlayNativeAd. The inner listener copies the
 * title, body, call to action and icon into the static ad. A callback then fills idsProvider and
 * the waterfall revenue, and after that the listener reports the ad as loaded. tierName is rebuilt
 * from the current static ad's AdInfo, so it stays empty until a load succeeds; onInvalidate drops
 * the pending init and destroys the static ad.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import ads.AdLabelBuilder
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import ads.sdkinit.SdkInitManager
import ads2.TrackedContext
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import app.logging.SoftAssertions
import disposal.DisposableUtil
import co.n2.IronSourceAdCreativeId
import co.n2.IronSourceUtils
import com.common.models.AdData
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

@Keep
class IronSourceNativeBidding : CustomEventNative() {

    /**
     * Set only when a load reports a non-null AdInfo, so getAdCreativeIdBundleInner returns null
     * until then.
     */
    private var idsProvider: LazyAdHolder<IronSourceAdCreativeId>? = null

    /**
     * Kept so that a later load or invalidation can dispose an init that is still pending before
     * it reaches loadAd.
     */
    private var initDisposable: Disposable? = null

    private var ironSourceStaticNativeAd: IronSourceStaticNativeAd? = null

    /**
     * The getter ignores whatever value was stored through super and computes the name from the
     * latest AdInfo on every read.
     */
    override var tierName: String
        get() = getTierName(ironSourceStaticNativeAd?.adInfo)
        set(value) { super.tierName = value }

    private fun getTierName(adInfo: AdInfo?): String {
        // This is the case before any load completes, or when the SDK passed no AdInfo.
        if (adInfo == null) return ""
        return AdLabelBuilder.buildTierName(with(IronSourceUtils) { adInfo.getFormattedNetworkName() }, "Native", nativeAdSourceType, isInhouseBidding = false, isCustomBidding = true, isIronSourceEnabled = true)
    }

    override fun aspectRatio(): Double = 0.0

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? = idsProvider?.instance

    override fun loadNativeAd(context: Context, customEventNativeListener: NativeAdLoadListener, localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        // An invalidated adapter records a soft failure and returns without calling the listener.
        if (isInvalidated) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }

        setNativeAdType(MediationSource.IronSourceMediation)
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        // Loading needs an Activity, so a TrackedContext is unwrapped and any other Context fails
        // the load below.
        val activity = when (context) {
            is Activity -> context
            is TrackedContext -> context.activity
            else -> null
        }

        // An empty app_key counts the same as a missing one.
        val appKey = serverExtras["app_key"]?.takeIf { it.isNotEmpty() }

        if (appKey == null || activity == null) {
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        // Disposing the earlier subscription means only the latest init result can trigger loadAd.
        DisposableUtil.dispose(initDisposable)
        initDisposable = SdkInitManager.instance.ensureSDK(
            SdkInitManager.AdNetwork.IRONSOURCE, bundle.ext.createBundle {
                put("co.milavia.ironsource.APP_KEY", appKey)
            }
        ).subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadAd(activity) },
                { notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR) }
            )
    }

    private fun loadAd(activity: Activity) {
        // Read once, so the static ad keeps the AdData that was current when this load began.
        val adData = adData

        val onAdLoaded: (AdInfo?) -> Unit = { adInfo ->
            if (adInfo != null) {
                val revenue = adInfo.revenue
                // Only positive revenue overrides the waterfall revenue; zero or a negative value
                // keeps the earlier one.
                if (revenue > 0) setWaterfallRevenue(revenue)
                idsProvider = LazyAdHolder {
                    IronSourceAdCreativeId(
                        revenue!!,
                        null,
                        adCreativeId = with(IronSourceUtils) { adInfo.getCreativeIdSafe() },
                        auctionId = adInfo.auctionId,
                        precisionType = adInfo.precision,
                    )
                }
            }
        }

        // The previous static ad is destroyed so that its LevelPlay ad and impression tracker are
        // released before it is replaced.
        ironSourceStaticNativeAd?.destroy()
        ironSourceStaticNativeAd = IronSourceStaticNativeAd(activity, this, adData, onAdLoaded)
        ironSourceStaticNativeAd!!.loadAd()
    }

    override fun onInvalidate() {
        super.onInvalidate()
        DisposableUtil.dispose(initDisposable)
        ironSourceStaticNativeAd?.destroy()
        ironSourceStaticNativeAd = null
    }

    /**
     * Wraps one LevelPlayNativeAd. Views passed to prepare go to ImpressionTracker, which drives
     * recordImpression; this path is separate from the SDK's own onAdImpression.
     */
    class IronSourceStaticNativeAd(
        context: Context,
        customEventNative: CustomEventNative,
        private val adData: AdData,
        private val onAdLoadedCallback: (AdInfo?) -> Unit,
    ) : StaticNativeAd() {

        var nativeAd: LevelPlayNativeAd? = null
            private set
        var adInfo: AdInfo? = null
            private set
        var isAdRegisteredToView = false

        private val impressionTracker = ImpressionTracker(context)

        init {
            setEventNative(customEventNative)
        }

        override fun prepare(view: View) {
            super.prepare(view)
            impressionTracker.addView(view, this)
        }

        override fun clear(view: View) {
            super.clear(view)
            impressionTracker.removeView(view)
        }

        /**
         * Unlike invalidate, destroy also tears down the impression tracker.
         */
        override fun destroy() {
            super.destroy()
            nativeAd?.destroyAd()
            nativeAd = null
            impressionTracker.destroy()
        }

        override fun recordImpression(view: View) {
            notifyAdImpressed()
        }

        override fun invalidate() {
            super.invalidate()
            nativeAd?.destroyAd()
            nativeAd = null
        }

        /**
         * Each call builds a new LevelPlayNativeAd with a new listener, so the listener's handled
         * flags start false for every load.
         */
        override fun loadAd() {
            super.loadAd()

            nativeAd = LevelPlayNativeAd.Builder()
                .withListener(IronSourceListenerImpl())
                .build()

            nativeAd?.loadAd()
        }

        private inner class IronSourceListenerImpl : LevelPlayNativeAdListener {

            /**
             * Only the first of onAdLoaded or onAdLoadFailed is acted on; any later load event is
             * ignored.
             */
            var isEventHandled = false
            var isImpressionHandled = false

            override fun onAdLoaded(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
                if (isEventHandled) return
                isEventHandled = true

                // Stored first, because the outer tierName reads this field.
                this@IronSourceStaticNativeAd.adInfo = adInfo
                title = nativeAd?.title
                callToAction = nativeAd?.callToAction
                text = nativeAd?.body
                iconImageUrl = nativeAd?.icon?.uri?.toString()

                onAdLoadedCallback(adInfo) // it can set revenue
                // Runs after the callback and also writes only positive revenue; for example,
                // revenue 0.0 leaves adData.waterfallRevenue unchanged.
                adInfo?.revenue?.takeIf { it > 0 }?.let { adData.waterfallRevenue = it }

                notifyAdLoaded()
            }

            override fun onAdLoadFailed(nativeAd: LevelPlayNativeAd?, error: IronSourceError?) {
                if (isEventHandled) return
                isEventHandled = true

                // A null error still produces the message "msg: null code: null".
                val errorInfo = ErrorInfo(
                    ErrorReason.UNSPECIFIED,
                    "msg: ${error?.errorMessage} code: ${error?.errorCode}"
                )
                notifyLoadFailed(errorInfo, null)
            }

            override fun onAdClicked(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
                notifyAdClicked()
            }

            /**
             * SDK impressions are reported once per listener, while clicks are forwarded every
             * time.
             */
            override fun onAdImpression(nativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {

                if (isImpressionHandled) return
                isImpressionHandled = true

                notifyAdImpressedSdk()
            }
        }
    }
}
