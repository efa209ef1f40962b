/*
 * Loads an MREC banner through a subclass-built static ad and exposes it as a native ad.
 * Subclasses supply extras validation, keywords, the creative id, the bidder id and the static ad.
 * loadNativeAd checks invalidation, sets the network type and runs the parent load. It then fails
 * with a configuration error on bad extras or when there is no Activity. Otherwise it stores the
 * bidder id and creates and loads the static ad, which onInvalidate later destroys.
 */
package com.miteza.native_ad

import android.app.Activity
import android.content.Context
import ads2.TrackedContext
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import app.logging.SoftAssertions

/**
 * Base class for native adapters that load an MREC banner through bidding and show it as a static native ad.
 */
abstract class MiteZaCommonMRECBiddingAd() : CustomEventNative() {

    private var mAd: MiteZaCommonMRECStaticAd? = null
    /**
     * Replaced on each load with a holder whose lambda computes the creative id from that load's
     * keywords and local extras; null before the first load.
     */
    private var idsProvider: LazyAdHolder<NativeAdInfo?>? = null
    private var bidderId: String? = null

    protected abstract val networkAdType: MediationSource

    override fun getAdCreativeIdBundleInner(): NativeAdInfo? {
        return idsProvider?.instance
    }

    protected abstract fun extrasAreValid(
        serverExtras: Map<String, String>,
        localExtras: Map<String, Any>
    ): Boolean

    protected abstract fun getKeywords(
        serverExtras: Map<String, String>,
        localExtras: Map<String, Any>
    ): String

    protected abstract fun getCreativeId(keywords: String,localExtras: Map<String, Any>): NativeAdInfo?

    protected abstract fun getBidderId(keywords: String): String?


    protected abstract fun createStaticAd(
        customEventNative: CustomEventNative,
        activity: Activity,
        localExtras: Map<String, Any>
    ): MiteZaCommonMRECStaticAd

    override fun aspectRatio(): Double {
        // default mrec aspect ratio
        return 1.2
    }

    override fun loadNativeAd(context: Context,
                              customEventNativeListener: NativeAdLoadListener,
                              localExtras: MutableMap<String, Any>,
                              serverExtras: MutableMap<String, String>){

        // A load after invalidation is recorded as a soft assertion and ends with no listener
        // callback.
        if (isInvalidated()) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }

        setNativeAdType(networkAdType)

        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)

        if (!extrasAreValid(serverExtras, localExtras)) {
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        val keywords = getKeywords(serverExtras, localExtras)
        idsProvider = LazyAdHolder{ getCreativeId(keywords, localExtras) }

        // Only an Activity, or a TrackedContext that wraps one, is accepted. Any other context, or
        // a TrackedContext whose activity is null, fails with a configuration error before the
        // static ad exists.
        val activity = when (context) {
            is Activity -> context
            is TrackedContext -> context.activity
            else -> {
                notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
                return
            }
        } ?: run {
            notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }


        // Stored before createStaticAd runs, so getBidderId() already returns it while the static
        // ad is created and loaded.
        bidderId = getBidderId(keywords)
        mAd = createStaticAd(this, activity, localExtras).also { it.loadAd() }
    }

    /**
     * Drops the static ad after destroying it; any later load is then refused by the invalidation
     * check.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        mAd?.destroy()
        mAd = null
    }

    protected fun setBidderId(bidderId: String?) {
        this.bidderId = bidderId
    }

    protected fun getBidderId(): String? = bidderId
}
