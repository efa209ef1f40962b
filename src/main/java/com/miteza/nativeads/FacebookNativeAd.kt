/*
 * Adapts a Facebook NativeAd to the app's StaticNativeAd. loadAd builds a load config that routes
 * SDK callbacks back to this object through a delegate that can be cut off, and it attaches a bid
 * payload when one is present. onAdLoaded checks invalidation, ad identity and an image-size
 * limit, then copies headline, body, call to action and social context before notifying success.
 * onError maps SDK error codes to ErrorReason values. Impressions are reported from the SDK's
 * logging callback and separately from recordImpression, which also feeds adParameterTracker.
 * destroy releases the ad, the delegate and the tracker.
 */
package com.miteza.nativeads

import ads.SdkSettings
import ads.nativead.model.ErrorReason
import android.content.Context
import android.text.TextUtils
import android.view.View
import app.logging.Logger
import app.logging.SoftAssertions
import app.prebid2.NativeAdTracker
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd

/**
 * The Facebook implementation of a native ad.
 */
class FacebookNativeAd(
  nativeAd: NativeAd,
  customEventNative: CustomEventNative,
  context: Context,
  private val payload: String?,
  private val adParameterTracker: NativeAdTracker,
) : StaticNativeAd(), NativeAdListener {
  /**
   * Nulled by destroy; after that the accessors return null, and onAdLoaded treats any incoming ad
   * as mismatched.
   */
  private var nativeAd: NativeAd?
  private var listenerDelegate: ListenerDelegate? = null

  /**
   * Created on first use by prepare, clear or destroy, so destroy creates one if none existed yet.
   */
  private val impressionTracker by lazy { ImpressionTracker(context) }

  fun getNativeAd(): NativeAd? = nativeAd

  /**
   * Wrapping listener for safely set to null
   */
  private class ListenerDelegate : NativeAdListener {
    private var listener: NativeAdListener? = null

    fun setListener(value: NativeAdListener?) {
      listener = value
    }

    override fun onAdClicked(ad: Ad?) {
      listener?.onAdClicked(ad)
    }

    override fun onAdLoaded(ad: Ad?) {
      listener?.onAdLoaded(ad)
    }

    override fun onError(ad: Ad?, error: AdError?) {
      listener?.onError(ad, error)
    }

    override fun onLoggingImpression(ad: Ad?) {
      listener?.onLoggingImpression(ad)
    }

    override fun onMediaDownloaded(ad: Ad?) {
      listener?.onMediaDownloaded(ad)
    }
  }

  init {
    this.nativeAd = nativeAd
    setEventNative(customEventNative)
    // The privacy icon link is read from the ad at construction, before any load.
    privacyInformationIconClickThroughUrl = nativeAd.adChoicesLinkUrl
  }

  override fun clear(view: View) {
    impressionTracker.removeView(view)
    nativeAd?.unregisterView()
  }

  override fun destroy() {
    super.destroy()

    nativeAd?.setOnTouchListener(null)
    nativeAd?.destroy()
    // The delegate's target is cleared before the reference is dropped, because the SDK may still
    // hold and call the delegate.
    listenerDelegate?.setListener(null)
    listenerDelegate = null
    impressionTracker.destroy()
    nativeAd = null
  }

  public override fun loadAd() {
    super.loadAd()
    listenerDelegate = ListenerDelegate().also {
      it.setListener(this)
    }
    nativeAd?.let {
      // The config gets the delegate rather than this, so destroy can cut the link.
      val config = it.buildLoadAdConfig().withAdListener(listenerDelegate)
      // A null or empty payload loads without a bid.
      if (!payload.isNullOrEmpty()) {
        config.withBid(payload)
      }
      val build = config.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build()
      it.loadAd(build)
    }
  }

  override fun onAdClicked(ad: Ad) {
    notifyAdClicked()
  }

  override fun onMediaDownloaded(ad: Ad) {
  }

  override fun onAdLoaded(ad: Ad) {
    if (isInvalidated) {
      SoftAssertions.fail("Tried to load native ad after invalidation")
      return
    }
    // Fails when the callback is for a different ad object or when the held ad says it is not
    // loaded; after destroy the held ad is null, which never equals ad.
    if (nativeAd != ad || nativeAd?.isAdLoaded == false) {
      notifyLoadFailed(
        ErrorReason.NETWORK_INVALID_STATE, null
      )
      return
    }
    // The limit only applies when the SDK flag is on and the limit is positive. For example, a
    // 1200x628 cover is 753600 pixels, so a limit of 500000 fails the load with
    // IMAGE_DOWNLOAD_FAILURE, while a limit of 0 skips the check.
    if (SdkSettings.sdkEnabled) {
      val sdkImageLimit: Long = SdkSettings.lastRequestTime
      val largeImage: NativeAdBase.Image? = nativeAd?.adCoverImage
      if (largeImage != null && sdkImageLimit > 0 && largeImage.width * largeImage.height >
        sdkImageLimit
      ) {
        val imageError =
          "Facebook Ad Image is too big: w:" + largeImage.width + ", h:" + largeImage.height + ", url: " +
              largeImage.url

        Logger.warn(imageError)
        notifyLoadFailed(
          ErrorReason.IMAGE_DOWNLOAD_FAILURE, imageError
        )
        return
      }
    }
    nativeAd?.let {
      title = it.adHeadline
      text = getBodyText(it)
      callToAction = it.adCallToAction
      addExtra("socialContextForAd", it.adSocialContext)
    }
    notifyAdLoaded()
  }

  /**
   * A null error maps to UNSPECIFIED with no message; NO_FILL and INTERNAL_ERROR codes get their
   * own reasons, and any other code falls back to UNSPECIFIED with the SDK message.
   */
  override fun onError(ad: Ad, adError: AdError?) {
    if (isInvalidated) {
      SoftAssertions.fail("Tried to load native ad after invalidation")
      return
    }
    if (adError == null) {
      notifyLoadFailed(
        ErrorReason.UNSPECIFIED, null
      )
      return
    }
    if (adError.errorCode == AdError.NO_FILL.errorCode) {
      notifyLoadFailed(ErrorReason.NETWORK_NO_FILL, adError.errorMessage)
    } else if (adError.errorCode == AdError.INTERNAL_ERROR.errorCode) {
      notifyLoadFailed(
        ErrorReason.NETWORK_INVALID_STATE, adError.errorMessage
      )
    } else {
      notifyLoadFailed(
        ErrorReason.UNSPECIFIED, adError.errorMessage
      )
    }
  }

  override fun onLoggingImpression(ad: Ad) {
    // This is the SDK-logged impression, separate from the view-based one in recordImpression.
    notifyAdImpressedSdk()
  }

  override fun prepare(view: View) {
    impressionTracker.addView(view, this)
  }

  /**
   * Runs the superclass first, then the tracker, then the impression notification.
   */
  override fun recordImpression(view: View) {
    super.recordImpression(view)
    adParameterTracker.trackNative(this)
    notifyAdImpressed()
  }

  companion object {
    /**
     * Prefers the untrimmed body text and falls back to the trimmed text; returns null when both
     * are null or empty.
     */
    private fun getBodyText(nativeAd: NativeAd): String? {
      if (!TextUtils.isEmpty(nativeAd.adUntrimmedBodyText)) {
        return nativeAd.adUntrimmedBodyText
      } else if (!TextUtils.isEmpty(nativeAd.adBodyText)) {
        return nativeAd.adBodyText
      }
      return null
    }
  }
}
