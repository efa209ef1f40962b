/*
 * Adapts a BidMachine banner request, handed in through local extras, to the BaseBannerAd
 * contract. load validates the request and seller id and ensures the Appodeal SDK is initialized.
 * Only then does loadAd run on the main thread: it applies targeting, creates the BannerView and
 * starts loading. The inner listener turns banner callbacks into the base class's loaded, failed
 * and clicked notifications. onInvalidate disposes the pending SDK initialization and tears down
 * the view, so later callbacks are ignored.
 */
package co.n2

import android.content.Context

import app.ads.errors.AdErrorCode

import assertions.fail

import ads.adapters.BidMachineMapper
import ads.adapters.getBirthYearFromExtras
import ads.adapters.getLocationExtra
import ads.adapters.getSexExtra

import ads.bidding8.AdCreativeInfo

import ads.nativead.model.LazyAdHolder
import ads.nativead.model.NativeAdInfo

import ads.sdkinit.SdkInitManager

import io.reactivex.rxjava3.kotlin.addTo

import bundle.ext.createBundle

import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd

import views.removeFromParent

import io.bidmachine.BidMachine
import io.bidmachine.TargetingParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import io.bidmachine.utils.BMError

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

internal class AppodealBannerInHouseBidding : BaseBannerAd() {

	private var bannerView: BannerView? = null

	private var idsProvider: LazyAdHolder<AdCreativeInfo?>? = null

	override fun load(context: Context, adData: AdData) {
		val map = adData.localExtras
		// adData is stored before any validation, so getTierName works even after an early
		// failure.
		this.adData = adData

		val bannerRequest = map["APPODEAL_REQUEST"] as? BannerRequest
		// An expired request is rejected the same way as a missing one: it is reported as a
		// configuration error and nothing loads.
		if (bannerRequest == null || bannerRequest.isExpired) {
			"ad request id null or expired".fail()
			notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
			return
		}

		val sellerId = map["APPODEAL_SELLER_ID"] as? String
		// Both a missing id and an empty string fail here.
		if (sellerId.isNullOrEmpty()) {
			"seller id is null or empty".fail()
			notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
			return
		}

		val serverBidding = createBundle { putString(".AppodealInitializer.SELLER_ID", sellerId) }
		// The banner is loaded only after the Appodeal SDK has been initialized with the seller id
		SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.APPODEAL, serverBidding).observeOn(AndroidSchedulers.mainThread()).subscribe({ loadAd(context, bannerRequest, map) }, {
			notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
		}).addTo(initDisposable)
	}

	private fun loadAd(context: Context, request: BannerRequest, localExtras: Map<String, Any>) {
		// Invalidation can happen while SDK initialization is still pending, so this check stops a
		// late subscription result from creating a view.
		if (isInvalidated) {
			"Tried to load banner after invalidation".fail()
			return
		}

		// extras
		TargetingParams().also { targetingParams ->
			getSexExtra(localExtras)?.let { targetingParams.setGender(BidMachineMapper.toGender(it)) }
			getBirthYearFromExtras(localExtras).takeIf { it > 0 }?.let { targetingParams.setBirthdayYear(it) }
			getLocationExtra(localExtras)?.let { targetingParams.setDeviceLocation(it) }
		}.let { BidMachine.setTargetingParams(it) }

		bannerView = BannerView(context).apply {
			setListener(BidMachineAdListener())
		}

		// The lambda reads bannerView when the holder asks for it, so it yields null once the view
		// has been cleared.
		idsProvider = LazyAdHolder { bannerView?.let { AdCreativeInfo.fromAuctionResult(it.auctionResult) } }

		bannerView?.load(request)
	}

	override fun getAdCreativeIdBundle(): NativeAdInfo? = idsProvider?.instance

	/**
	 * Requires that load has already been called, because adData is dereferenced with !!.
	 */
	override fun getTierName(): String = adData!!.tierName.orEmpty()

	override fun onInvalidate() {
		super.onInvalidate()

		// Clearing first stops a pending SDK result from reaching loadAd. The listener is detached
		// before destroy so no callbacks arrive afterward.
		initDisposable.clear()
		bannerView?.let { av ->
			av.removeFromParent()
			av.setListener(null)
			av.destroy()
		}
		bannerView = null
	}

	private inner class BidMachineAdListener : SimpleBannerListener() {

		override fun onAdImpression(ad: BannerView) {
			// do nothing
		}

		override fun onAdExpired(banner: BannerView) {
			// An expiry after invalidation is ignored. Otherwise it is reported as a failure with
			// NETWORK_EXPIRED.
			if (isInvalidated) return
			notifyBannerFailed(AdErrorCode.NETWORK_EXPIRED, baseAd = this@AppodealBannerInHouseBidding)
		}

		override fun onAdClicked(banner: BannerView) {
			notifyBannerClicked(this@AppodealBannerInHouseBidding)
		}

		override fun onAdLoaded(banner: BannerView) {
			if (isInvalidated) return
			notifyBannerLoaded(banner)
		}

		override fun onAdLoadFailed(banner: BannerView, error: BMError) {
			// The BMError is translated through BidMachineMapper into the shared ad error type.
			notifyBannerFailed(BidMachineMapper.toAdError(error), baseAd = this@AppodealBannerInHouseBidding)
		}
	}
}
