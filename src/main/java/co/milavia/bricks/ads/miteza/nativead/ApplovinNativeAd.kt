/*
 * Adapts AppLovin MAX native ads to the CustomEventNative contract. loadNativeAd checks the server
 * extras, waits for the AppLovin SDK to start, then on the main thread creates one
 * ApplovinStaticNativeAd. Its loader answers through the inner Listener, which fills the static
 * asset fields and reports loaded, failed or clicked to the base classes. Invalidation drops a
 * pending SDK start and destroys the static ad, which releases both the MAX ad and its loader.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import ads.applovin.AppLovinSdkInitializer
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import ads.sdkinit.SdkInitManager
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import app.logging.SoftAssertions
import bundle.ext.createBundle
import co.`milavia`.bricks.ads.miteza.ApplovinUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd
import disposal.DisposableUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The native waterfall's AppLovin entry (the in-house MAX unit, by name from the waterfall): once the SDK has
 * started with the entry's key it loads one native ad of the entry's unit, which ApplovinNativeRenderer renders
 * into a MAX native ad view through [ApplovinStaticNativeAd.nativeAdLoader].
 */
@Keep
open class ApplovinNativeAd : CustomEventNative() {

    /**
     * The pending SDK start. It is disposed before a new start and on invalidation, so a start
     * that finishes late cannot begin a load.
     */
    private var initDisposable: Disposable? = null

    /**
     * Set once per entry: loadAd returns early while it is set, so a repeated SDK start success
     * does not begin a second MAX load.
     */
    private var staticNativeAd: ApplovinStaticNativeAd? = null

    /** The source the entry was built for, or [defaultSource] when it names none. */
    protected open val defaultSource: MediationSource = MediationSource.Applovin

    /**
     * The media ratio comes back as NaN when the ad has no media, and both that case and a missing
     * ad give 0.0. For example, a 16:9 video gives about 1.78.
     */
    override fun aspectRatio(): Double =
        staticNativeAd?.nativeAd?.nativeAd?.mediaContentAspectRatio?.takeIf { !it.isNaN() }?.toDouble() ?: 0.0

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? = null

    override fun loadNativeAd(context: Context, customEventNativeListener: NativeAdLoadListener, localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        if (isInvalidated) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }
        // The source type is set before the base class's load runs. An entry without a
        // mediationSource falls back to defaultSource, which subclasses may override.
        setNativeAdType(adData?.mediationSource ?: defaultSource)
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        // An empty unit counts as missing and fails as a configuration error. An empty or absent
        // SDK key is still passed on as an empty string.
        val adUnit = serverExtras[ApplovinUtils.AD_UNIT]?.takeIf { it.isNotEmpty() }
        val sdkKey = serverExtras[AppLovinSdkInitializer.sdkKeyExtra].orEmpty()
        if (adUnit == null) {
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        DisposableUtil.dispose(initDisposable)
        // The load starts only after the SDK reports success. An SDK start error is reported as a
        // configuration error, the same as a missing unit.
        initDisposable = SdkInitManager.instance.ensureSDK(
            SdkInitManager.AdNetwork.APPLOVIN, createBundle { put(AppLovinSdkInitializer.sdkKeyExtra, sdkKey) }
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadAd(context, adUnit) },
                { notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR) }
            )
    }

    private fun loadAd(context: Context, adUnit: String) {
        if (staticNativeAd != null) return
        staticNativeAd = ApplovinStaticNativeAd(context, this, adUnit).also { it.loadAd() }
    }

    override fun onInvalidate() {
        super.onInvalidate()
        DisposableUtil.dispose(initDisposable)
        staticNativeAd?.destroy()
        staticNativeAd = null
    }

    class ApplovinStaticNativeAd(
        context: Context,
        customEventNative: CustomEventNative,
        private val adUnit: String,
    ) : StaticNativeAd() {

        /** The loaded MAX ad; null until it loads and after [destroy]. */
        var nativeAd: MaxAd? = null
            private set

        /** Renders [nativeAd] into a MAX view; the loader that loaded it. */
        var nativeAdLoader: MaxNativeAdLoader? = null
            private set

        /**
         * Falls back to the given context when applicationContext is null.
         */
        private val context: Context = context.applicationContext ?: context
        private val impressionTracker = ImpressionTracker(context)
        /**
         * Guards both listener callbacks, so a late second outcome after success or failure is
         * ignored.
         */
        private var isEventHandled = false

        init {
            setEventNative(customEventNative)
        }

        override fun loadAd() {
            super.loadAd()
            nativeAdLoader = MaxNativeAdLoader(adUnit, context).apply {
                setNativeAdListener(Listener())
                // The MAX revenue callback is what reports the SDK-side impression. The view-based
                // impression is reported separately through recordImpression.
                setRevenueListener { notifyAdImpressedSdk() }
                loadAd()
            }
        }

        override fun prepare(view: View) {
            super.prepare(view)
            // The view is registered with the tracker here and removed in clear. The tracker
            // itself is destroyed only in destroy, not in invalidate.
            impressionTracker.addView(view, this)
        }

        override fun clear(view: View) {
            super.clear(view)
            impressionTracker.removeView(view)
        }

        override fun recordImpression(view: View) {
            notifyAdImpressed()
        }

        override fun destroy() {
            super.destroy()
            releaseAd()
            impressionTracker.destroy()
        }

        override fun invalidate() {
            super.invalidate()
            releaseAd()
        }

        private fun releaseAd() {
            // The ad is destroyed through its loader before the loader itself. Nulling both fields
            // afterwards makes a second release, such as destroy after invalidate, do nothing.
            nativeAd?.let { nativeAdLoader?.destroy(it) }
            nativeAdLoader?.destroy()
            nativeAd = null
            nativeAdLoader = null
        }

        private inner class Listener : MaxNativeAdListener() {

            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                // Only the first load outcome counts.
                if (isEventHandled) return
                isEventHandled = true
                nativeAd = ad
                ad.nativeAd?.let { assets ->
                    title = assets.title
                    text = assets.body
                    callToAction = assets.callToAction
                    sponsored = assets.advertiser
                    starRating = assets.starRating
                    iconImageUrl = assets.icon?.uri?.toString()
                    mainImageUrl = assets.mainImage?.uri?.toString()
                }
                notifyAdLoaded()
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                if (isEventHandled) return
                isEventHandled = true
                // Code 204 maps to NETWORK_NO_FILL; any other code, for example -1, maps to
                // UNSPECIFIED. Both the message and the code are kept in the error text.
                val reason = if (error.code == NO_FILL_CODE) ErrorReason.NETWORK_NO_FILL else ErrorReason.UNSPECIFIED
                notifyLoadFailed(ErrorInfo(reason, "msg: ${error.message} code: ${error.code}"), null)
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                notifyAdClicked()
            }
        }

        private companion object {
            /** MAX's code for a request that no network filled. */
            const val NO_FILL_CODE = 204
        }
    }
}
