/*
 * Loads a Google native ad and exposes it through the CustomEventNative contract. loadNativeAd
 * records the source type, runs the base setup and checks the server extras for an id. It then
 * waits for the Google SDK to start, switches to the main thread, and calls loadAd, which sets the
 * request options and sends the request. The loaded NativeAd comes back to GoogleStaticNativeAd,
 * which copies its assets, while AdListener reports failures, SDK impressions and clicks through
 * the outer ad field. onInvalidate cancels a pending start and destroys the ad, and the load and
 * failure callbacks return early once the object is invalidated.
 */
package co.`milavia`.bricks.ads.miteza.nativeads

import ads.adapters.AdMobHelper
import ads.nativead.model.AdSourceType
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import ads.sdkinit.SdkInitManager
import ads.cache.AdCacheLifetimes
import ads2.TrackedContext
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import co.n2.GoogleNativeAdCreativeId
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import app.rxutil.safeDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class GoogleNativeAd : CustomEventNative() {

    companion object {
        private const val PUB_ID = "code"
    }

    /**
     * Replaced on every loadAd call and set to null in onInvalidate, so each read uses ad?. and
     * yields null, 0.0 or false when no ad is held.
     */
    private var ad: GoogleStaticNativeAd? = null
    /**
     * Assigned in loadAd just before the request, so getAdCreativeIdBundleInner returns null until
     * a load has actually started.
     */
    private var idsProvider: LazyAdHolder<GoogleNativeAdCreativeId>? = null
    /**
     * Disposed before each new subscription and in onInvalidate, so at most one pending SDK start
     * can still trigger loadAd.
     */
    private var sdkInitializer: Disposable? = null

    /**
     * A missing key gives null and an empty id gives "", and both make this false.
     */
    private fun extrasAreValid(serverExtras: Map<String, String>):Boolean =
        !serverExtras[PUB_ID].isNullOrEmpty()

    private fun initIdsProvider(): LazyAdHolder<GoogleNativeAdCreativeId> = LazyAdHolder {
        GoogleNativeAdCreativeId(
            mNativeAdSourceType.sourceName, waterfallRevenue,
            mNativeAdSourceType.fallbackName,
            position
        )
    }

    /**
     * The GoogleStaticNativeAd is created first because it is the listener passed to forNativeAd
     * below.
     */
    private fun loadAd(context: Context, pubId: String, needAspectRatio: Boolean) {
        ad = GoogleStaticNativeAd(context, this)

        val orientation = context.resources.configuration.orientation

        // Only landscape picks the landscape ratio; portrait, square or undefined orientation all
        // fall back to portrait.
        val aspectRatio = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE
        } else {
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT
        }

        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true) // video is always muted
            .build()

        val nativeOptionsBuilder = NativeAdOptions.Builder()
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .setRequestMultipleImages(false)

        // needAspectRatio defaults to true in loadNativeAd, so the ratio is skipped only when the
        // caller passes false.
        if (needAspectRatio) {
            nativeOptionsBuilder
                .setMediaAspectRatio(aspectRatio)
        }

        val nativeOptions = nativeOptionsBuilder
            .setVideoOptions(videoOptions)
            .build()

        val adLoader = AdLoader.Builder(context.applicationContext, pubId)
            .withAdListener(AdListener(this))
            .withNativeAdOptions(nativeOptions)
            .forNativeAd(ad!!)
            .build()

        // Consent is saved only when an Activity can be found; a plain application context yields
        // null consent, and the request is built with that null.
        val activity: Activity? = when (context) {
            is Activity -> context
            is TrackedContext -> context.activity
            else -> null
        }
        val consent = activity?.let { AdMobHelper.saveCcpaConsent(it) }

        idsProvider = initIdsProvider()
        val adRequest = AdMobHelper.buildAdRequest(consent).build()
        adLoader.loadAd(adRequest)
    }

    override fun aspectRatio(): Double = ad?.nativeAd?.mediaContent?.aspectRatio?.toDouble() ?: 0.0

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? = idsProvider?.instance

    override val expirationTimeMs: Long
        get() = AdCacheLifetimes.adManagerLifetime

    override val isVideo: Boolean get() = ad?.nativeAd?.mediaContent?.hasVideoContent() == true

    override fun loadNativeAd(context: Context,
                              customEventNativeListener: NativeAdLoadListener,
                              localExtras: Map<String, Any?>,
                              serverExtras: Map<String, String>) {
        // Only the base call gets the application context; the lambda below keeps the original
        // context so loadAd can still find an Activity for consent.
        val extractedContext = context.applicationContext
        val nativeAdSourceType = localExtras["NATIVE_AD_SOURCE"]
        // A missing or non-Boolean value means true.
        val needAspectRatio = localExtras["ASPECT_RATIO"] as? Boolean ?: true
        setNativeAdType(MediationSource.Google)
        // Any other value, including null, leaves the existing mNativeAdSourceType unchanged.
        if (nativeAdSourceType is AdSourceType) {
            mNativeAdSourceType = nativeAdSourceType
        }
        super.loadNativeAd(
            extractedContext,
            customEventNativeListener,
            localExtras,
            serverExtras
        )

        if (!extrasAreValid(serverExtras)) {
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        // getValue cannot throw here because extrasAreValid has just confirmed the key holds a
        // non-empty value.
        val pubId = serverExtras.getValue(PUB_ID)
        sdkInitializer.safeDispose()
        // If SDK start fails, the error is reported as a configuration error, the same reason used
        // for bad extras.
        sdkInitializer = SdkInitManager.instance
            .ensureSDK(SdkInitManager.AdNetwork.GOOGLE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadAd(context, pubId, needAspectRatio) }) {
                notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            }
    }

    override fun onInvalidate() {
        super.onInvalidate()

        sdkInitializer.safeDispose()

        // Setting the field to null after destroy makes later AdListener impression and click
        // events no-ops.
        if (ad != null) {
            ad!!.destroy()
            ad = null
        }
    }

    /**
     * Serves as both the StaticNativeAd the base class shows and the listener that receives the
     * loaded NativeAd.
     */
    class GoogleStaticNativeAd internal constructor(
        context: Context,
        customEventNative: CustomEventNative
    ) : StaticNativeAd(), NativeAd.OnNativeAdLoadedListener {

        var nativeAd: NativeAd? = null
            private set

        private val impressionTracker: ImpressionTracker

        init {
            impressionTracker = ImpressionTracker(context)
            setEventNative(customEventNative)
        }

        /**
         * Stops impression tracking for the view and drops any click that was not yet confirmed.
         */
        override fun clear(view: View) {
            super.clear(view)
            impressionTracker.removeView(view)
            nativeAd?.cancelUnconfirmedClick()
        }

        override fun destroy() {
            super.destroy()
            nativeAd?.destroy()
            impressionTracker.destroy()
            nativeAd = null
        }

        internal fun onAdClicked() {
            notifyAdClicked()
        }

        /**
         * A result that arrives after invalidation is not stored or reported.
         */
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            if (isInvalidated) {
                return
            }

            this.nativeAd = nativeAd

            nativeAd?.apply {
                this@GoogleStaticNativeAd.callToAction = this.callToAction
                // If the ad has no icon URI, the previous iconImageUrl is kept.
                iconImageUrl = icon?.uri?.toString() ?: iconImageUrl
                title = this.headline
                text = this.body
                this@GoogleStaticNativeAd.starRating = this.starRating
            }

            notifyAdLoaded()
        }

        override fun prepare(view: View) {
            super.prepare(view)

            impressionTracker.addView(view, this)
        }

        /**
         * Impressions come from two paths: this one from ImpressionTracker via prepare, and
         * recordImpressionSdk from the SDK's onAdImpression.
         */
        override fun recordImpression(view: View) {
            notifyAdImpressed()
        }

        override fun recordImpressionSdk() {
            notifyAdImpressedSdk()
        }
    }

    /**
     * Reaches the ad through the outer object's ad field, so events that arrive after onInvalidate
     * find null and do nothing.
     */
    private class AdListener(private val googleNativeAd: GoogleNativeAd) : com.google.android.gms.ads.AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            if (googleNativeAd.isInvalidated) {
                return
            }

            // The SDK error code is mapped to a mediation error, and the SDK message is kept.
            googleNativeAd.notifyLoadFailed(ErrorInfo(AdMobHelper.toMediationError(error.code),
                error.message))
        }

        override fun onAdImpression() {
            googleNativeAd.ad?.recordImpressionSdk()
        }

        /**
         * An opened ad is reported as a click.
         */
        override fun onAdOpened() {
            super.onAdOpened()
            googleNativeAd.ad?.onAdClicked()
        }
    }
}
