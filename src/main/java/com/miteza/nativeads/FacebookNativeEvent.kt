/*
 * Loads a Facebook native ad from mediation extras. loadNativeAd reads either a bidding-kit bid or
 * an adm string and takes the payload and placement id from whichever is present. It then waits on
 * the main thread for Facebook SDK initialization before creating and loading a FacebookNativeAd.
 * Revenue info is built lazily, from the bid or else from the ad revenue extra and the tracker's
 * URL flags. onInvalidate disposes the pending init subscription, destroys the ad and cancels the
 * tracker's scope.
 */
package com.miteza.nativeads

import ads.bidding.BidResultReporter
import ads.cache.AdCacheLifetimes
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import ads.sdkinit.SdkInitManager
import app.logging.SoftAssertions
import app.prebid2.NativeAdTracker
import android.content.Context
import disposables.DisposableUtil
import com.facebook.ads.NativeAd
import com.facebook.biddingkit.gen.BidWithNotification
import com.miteza.base_ad.AdRevenueBidData
import com.miteza.native_ad.CustomEventNative

class FacebookNativeEvent() : CustomEventNative() {
  /**
   * Replaced on each successful SDK init; null before that and after invalidation.
   */
  private var facebookAd: FacebookNativeAd? = null
  private var idsProvider: LazyAdHolder<BidRevenueInfo>? = null
  private var adLoadDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
  private val adParameterTracker: NativeAdTracker = NativeAdTracker()

  override fun getAdCreativeIdBundleInner(): NativeAdInfo? = idsProvider?.instance

  override fun loadNativeAd(
    context: Context,
    customEventNativeListener: NativeAdLoadListener,
    localExtras: Map<String, Any>,
    serverExtras: Map<String, String>
  ) {
    if (isInvalidated) {
      SoftAssertions.fail("Tried to load native ad after invalidation")
      return
    }

    // Only the application context is passed to the superclass and to the ad.
    val applicationContext = context.applicationContext
    setNativeAdType(MediationSource.Facebook)
    super.loadNativeAd(applicationContext, customEventNativeListener, localExtras, serverExtras)

    val bid = extractBid(localExtras)
    val adm = extractAdm(localExtras)

    // Called before idsProvider is built, so the tracker has read the extras before
    // buildBidRevenue asks it for hasNurl and hasBurl.
    adParameterTracker.loadBidData(localExtras)
    idsProvider = LazyAdHolder { buildBidRevenue(bid, localExtras) }
    // A bid takes precedence: its payload is used and adm is ignored. Without a bid, a null or
    // empty adm fails the load with a configuration error.
    val payload: String = if (bid != null) {
      bid.payload
    } else {
      adm.takeIf { !it.isNullOrEmpty() } ?: run {
        notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
        return
      }
    }
    // With a bid, placementId is asserted non-null and a missing one throws. Otherwise the id is
    // parsed from the adm JSON, where {"placement_id":"123"} gives 123, and a parse failure ends
    // the load.
    val placementId = if (bid != null) {
      bid.placementId!!
    } else {
      PlacementIdParser.extractPlacementId(adm) ?: run {
        notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
        return
      }
    }

    // Any earlier init subscription is disposed, so a repeated load cannot start two ad loads.
    DisposableUtil.dispose(adLoadDisposable)
    adLoadDisposable = SdkInitManager.instance
      .ensureSDK(SdkInitManager.AdNetwork.FACEBOOK)
      .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe({
        // The value emitted by ensureSDK is ignored; only the success signal matters.
        onBidSuccess(applicationContext, placementId, payload, it)
      }, {
        onBidError(it)
      })
  }

  private fun onBidSuccess(context: Context, placementId: String, payload: String, it: Any?) {
    loadFacebookAd(context, placementId, payload)
  }

  /**
   * Any SDK init failure is reported as a configuration error, and the throwable is dropped.
   */
  private fun onBidError(error: Throwable?) {
    notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR)
  }

  override fun onInvalidate() {
    super.onInvalidate()
    DisposableUtil.dispose(adLoadDisposable)
    // The ad is destroyed before the reference is cleared, so its SDK listener and tracker are
    // released.
    facebookAd?.destroy()
    adParameterTracker.cancelScope()
    facebookAd = null
  }

  private fun loadFacebookAd(
    context: Context,
    placementId: String?,
    payload: String
  ) {
    val nativeAd = NativeAd(context, placementId)
    facebookAd = FacebookNativeAd(nativeAd, this, context, payload, adParameterTracker)
    facebookAd?.loadAd()
  }

  /**
   * False when no ad has been created yet or its API reports no creative type.
   */
  override val isVideo: Boolean
    get() {
      val adCreativeType = facebookAd?.getNativeAd()?.nativeAdApi?.adCreativeType
      return adCreativeType == NativeAd.AdCreativeType.VIDEO
    }

  override val expirationTimeMs: Long
    get() = AdCacheLifetimes.facebookLifetime

  override fun aspectRatio(): Double {
    // Falls back to 0.0 when no ad exists or it has no aspect ratio.
    return facebookAd?.getNativeAd()?.aspectRatio?.toDouble() ?: 0.0
  }

  /**
   * Each successful read reports the bid as won through BidResultReporter; a value of another type
   * under the key returns null and reports nothing.
   */
  private fun extractBid(localExtras: Map<String, Any>?): BidWithNotification? {
    if (localExtras?.containsKey("FACEBOOK_BID") == true) {
      val candidate = localExtras["FACEBOOK_BID"]
      return (candidate as? BidWithNotification)?.also { BidResultReporter.reportWin(it) }
    }
    return null
  }

  private fun extractAdm(localExtras: Map<String, Any>?): String? {
    return localExtras?.get("adm") as? String
  }

  private fun extractAdRevenue(localExtras: Map<String, Any>?): Double? {
    val adRevenue = localExtras?.get("AD_REVENUE_BID_DATA") as? AdRevenueBidData
    return adRevenue?.maxBidPrice
  }

  /**
   * With a bid, both URL flags stay null; without one, revenue is maxBidPrice from the extras and
   * the flags come from the tracker.
   */
  private fun buildBidRevenue(
    bid: BidWithNotification?,
    localExtras: Map<String, Any>?
  ): BidRevenueInfo {
    return if (bid != null) {
      BidRevenueInfo.fromBid(bid)
    } else {
      val revenuePerView = extractAdRevenue(localExtras)
      val nurlExist = adParameterTracker.hasNurl()
      BidRevenueInfo.create(
        revenuePerView,
        adParameterTracker.hasBurl(),
        nurlExist
      )
    }
  }

}
