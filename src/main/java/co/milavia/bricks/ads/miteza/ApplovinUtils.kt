/*
 * Provides shared helpers for AppLovin MAX ads: keys and adapter class names, logging of dynamic
 * floors and waterfalls, and timeout classification of MaxError. It also sets fullscreen image
 * scaling and blurred backgrounds, and detects the FC Bidding custom adapter in waterfall
 * responses. An ad's credentials identify that adapter by their adapter class entry. Waterfall
 * checks, assertions and failed-response filtering all build on that test. The private helpers
 * find the image and parent view used for the blurred background.
 */
package co.`milavia`.bricks.ads.miteza

import android.net.Uri
import android.os.BaseBundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.children

import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.applovin.R

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.adapter.MaxAdapterError
import com.max.mobileads.nativeads.internal.util.failed

import ads.adapters.BlurLoader

import app.adstate.CustomAdapterHolder

import assertions.fail

import logging.PrivacyLogger

import app.logging.Logger

import pricing.roundCpm

object ApplovinUtils {

	const val SDK_KEY_EXTRA = "sdk_key"
	const val AD_UNIT = "ad_unit"
	const val APPLOVIN_BIDDING_NAME = "Applovin"
	const val FC_BIDDING_ENABLED = "fc_bidding_enabled"
	const val PRICE_FLOOR_KEY = "jC7Fp"
	const val PLACEMENT_ID_KEY = "placement_id"
	const val APPLOVIN_BANNER_ADAPTER = "co.milavia.bricks.ads.miteza.banner.ApplovinBannerBidding"
	const val APPLOVIN_BANNER_ADAPTER_V2 = "co.milavia.bricks.ads.miteza.banner.ApplovinBannerBiddingV2"
	const val APPLOVIN_NATIVE_ADAPTER = "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeAd"
	const val APPLOVIN_NATIVE_MEDIATION_ADAPTER = "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeMediationAd"
	const val ADAPTER_CLASS_KEY = "adapter_class"

	const val FC_BID_KEY = "fc_bid"
	const val WATERFALL_ENTRY_PRICE_MOD = 0.000001

	private const val CUSTOM_TIMEOUT_CODE = -5101

	object ApplovinMainAdFormat {
		const val BANNER = "Banner"
		const val NATIVE = "Native"
	}

	fun logDynamicFloor(priceFloor: String, adType: AdType) {
		PrivacyLogger.tag(APPLOVIN_BIDDING_NAME).log("Dynamic floor for ${adType.name}: $priceFloor")
	}

	// Adapter errors only count as timeouts with their own timeout code
	internal fun MaxError.isTimedOut() = when {
		// The adapter case is checked first, so an adapter error carrying -1001 or
		// CUSTOM_TIMEOUT_CODE is not treated as a timeout.
		this is MaxAdapterError -> code == -5206
		(code == -1001) -> true
		(code == CUSTOM_TIMEOUT_CODE) -> true
		else -> false
	}

	fun logWaterfall(waterfallInfo: MaxAdWaterfallInfo?, adType: AdType) {
		// A null waterfall gives the text "null", which is logged as one line. Otherwise the
		// responses' toString is split at each "MaxResponseInfo", so each response lands on its
		// own line.
		val waterfallWithFormat = waterfallInfo?.networkResponses.toString().split("MaxResponseInfo")

		val formattedWaterfall = waterfallWithFormat.fold("") { acc, text -> "$acc${text.trim()}\n" }

		PrivacyLogger.tag(APPLOVIN_BIDDING_NAME).log("Waterfall name: ${waterfallInfo?.name}")
		PrivacyLogger.tag(APPLOVIN_BIDDING_NAME).log("${adType.name} waterfall: $formattedWaterfall")
	}

	internal fun fullscreenScaleForViews(container: View) {
		// Recurses through every nested ViewGroup, so only leaf ImageViews at any depth get
		// FIT_CENTER; other leaf views are left unchanged.
		if (container is ViewGroup) {
			container.children.forEach { fullscreenScaleForViews(it) }
		} else {
			if (container is ImageView) {
				container.scaleType = ImageView.ScaleType.FIT_CENTER
			}
		}
	}

	internal fun blurFullscreenImage(ad: MaxAd, adMediaContainer: ViewGroup) {
		// The image is either a Uri or a Drawable. When neither can be found, no blur is applied
		// and only a log line is written.
		val image = getAdImageBitmap(ad, adMediaContainer)
		if (image == null) {
			Logger.log("custom blur for fullscreen didn't add")
			return
		}
		val parent = getParentByMainImage(adMediaContainer)

		BlurLoader.loadBlurredBackground(image, parent)
	}

	fun MaxNetworkResponseInfo?.isUsedFCBiddingCustomAdapter(): Boolean {
		// A missing credentials bundle gives null, and a missing key gives "". Either way, the key
		// is compared with the registered custom adapter class name.
		val adapterClassKey = this?.credentials?.getString(ADAPTER_CLASS_KEY, "")
		return adapterClassKey == CustomAdapterHolder.adapterClassName
	}

	fun verifyAndAssertFcBiddingAdapter(isFcBiddingEnabled: Boolean, errorMsg: String?, adUnit: String, sdkKey: String?, waterfall: MaxAdWaterfallInfo?, revenue: Double?) {
		// The check runs only when FC Bidding is enabled and a waterfall is present; otherwise
		// nothing is asserted.
		if (!isFcBiddingEnabled || waterfall == null) return

		if (!waterfall.hasFcBiddingCustomAdapter()) {
			// times(1000) runs only when roundCpm yields a value; otherwise the message shows a
			// null price floor.
			val cpmPrice = revenue.roundCpm()?.times(1000)
			val msg = "Waterfall doesn't have FC Bidding custom adapter, price floor = $cpmPrice, sdkKey = $sdkKey, adUnit = $adUnit, msg = $errorMsg"
			msg.fail()
		}
	}

	fun MaxAdWaterfallInfo?.filteredFailedResponses(): List<MaxNetworkResponseInfo> {
		// A null waterfall or null response list yields an empty list. Responses served through
		// the custom adapter are removed from the failed ones.
		return this?.networkResponses
			?.failed
			?.filterNot { it.isUsedFCBiddingCustomAdapter() }
			.orEmpty()
	}

	internal fun MaxNetworkResponseInfo?.customTierName(): String {
		// Each step may come up empty, including a custom_parameters value that is not a
		// BaseBundle; any such gap returns "".
		return this?.credentials
			?.get("custom_parameters")
			?.let { it as? BaseBundle }
			?.getString("tier_name")
			.orEmpty()
	}

	// private functions

	private fun getParentByMainImage(adMediaContainer: ViewGroup): View {
		// Uses the main_image view's parent when it exists, else the container's own parent, so
		// the blur sits behind the image area.
		return adMediaContainer.findViewById<ImageView>(R.id.main_image)?.let { it.parent as View }
			?: adMediaContainer.parent as View
	}

	// Returns the main image uri if the ad has one, otherwise the drawable of the first media image view
	private fun getAdImageBitmap(ad: MaxAd, adMediaContainer: ViewGroup): Any? {
		val mainImage: Uri? = ad.nativeAd?.mainImage?.let {
			ad.nativeAd?.mainImage?.uri
		}
		// The Uri is preferred over any drawable. The fallback only inspects the container's first
		// child and that child's first child, which must be an ImageView. For example, container →
		// FrameLayout → ImageView returns that drawable, while an ImageView placed directly in the
		// container returns null.
		return if (mainImage != null) {
			ad.nativeAd?.mainImage?.uri?.let {
				it
			}
		} else if (adMediaContainer.childCount > 0) {
			val backgroundMedia = adMediaContainer.children.first()
			val mediaCover = (backgroundMedia as? ViewGroup)
			if ((mediaCover?.childCount ?: 0) > 0) {
				(mediaCover?.children?.first() as? ImageView)?.drawable
			} else {
				null
			}
		} else {
			null
		}
	}

	private fun MaxAdWaterfallInfo.hasFcBiddingCustomAdapter(): Boolean {
		val responses = networkResponses

		// Same as any(): an empty response list gives false, which makes
		// verifyAndAssertFcBiddingAdapter report a failure.
		return !responses.none {
			it.isUsedFCBiddingCustomAdapter()
		}
	}
}
