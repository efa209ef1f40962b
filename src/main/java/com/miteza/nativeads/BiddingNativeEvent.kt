/*
 * Abstract base for bidding native events. loadNativeAd sets the network's source type before
 * delegating. loadNativeAdInternal then validates the extras, pulls a keyword payload, derives the
 * bidder id and installs a creative-info holder before passing control to the superclass.
 * Subclasses supply the five abstract hooks that check the extras and parse the payload.
 */
package com.miteza.nativeads

import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import android.content.Context
import com.miteza.native_ad.MiteZaCustomEventVideoNative

abstract class BiddingNativeEvent : MiteZaCustomEventVideoNative() {

  /**
   * Null until loadNativeAdInternal passes validation, so getAdCreativeIdBundleInner returns null
   * before then.
   */
  private var idsProvider: LazyAdHolder<out NativeAdInfo?>? = null
  protected var bidderId: String? = null

  protected abstract fun getNetworkAdType(): MediationSource

  public override fun getAdCreativeIdBundleInner(): NativeAdInfo? {
    return idsProvider?.instance
  }

  protected abstract fun getKeywords(localExtras: Map<String, Any?>): String
  protected abstract fun extractCreativeID(keywords: String): NativeAdInfo?
  protected abstract fun getBidderId(keywords: String): String?
  protected abstract fun extrasAreValid(localExtras: Map<String, Any?>): Boolean

  override fun loadNativeAd(
    context: Context,
    customEventNativeListener: NativeAdLoadListener,
    localExtras: Map<String, Any>,
    serverExtras: Map<String, String>
  ) {
    // Runs before the superclass load, so the source type is already set when that load proceeds.
    setNativeAdType(getNetworkAdType())
    super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)
  }

  override fun loadNativeAdInternal(
    context: Context,
    customEventNativeListener: NativeAdLoadListener,
    localExtras: MutableMap<String, Any?>,
    serverExtras: Map<String, String>
  ) {
    // Invalid extras end the load with a configuration error, and bidderId and idsProvider keep
    // their earlier values.
    if (!extrasAreValid(localExtras)) {
      notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
      return
    }
    val admPayload = getKeywords(localExtras)

    bidderId = getBidderId(admPayload)

    // The parse is wrapped in a lambda handed to LazyAdHolder rather than run here.
    idsProvider = LazyAdHolder { extractCreativeID(admPayload) }

    super.loadNativeAdInternal(context, customEventNativeListener, localExtras, serverExtras)
  }
}
