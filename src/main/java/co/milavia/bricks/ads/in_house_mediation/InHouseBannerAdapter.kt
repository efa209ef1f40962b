/*
 * Adapts an HTML-driven banner to the BaseBannerAd contract. Subclasses supply keywords, creative
 * info, a bidder id, the HTML script and an extras check. load resolves an Activity and validates
 * the extras and the script. It then creates a BannerAdView, wires a listener that relays banner
 * events to the notify methods, starts visibility tracking and applies an HTML waterfall. The view
 * is kept so that pause and resume can toggle tracking and invalidation can tear it down.
 */
package co.`milavia`.bricks.ads.in_house_mediation

import ads.banner.BannerAdView
import ads.banner.BannerListenerAdapter
import ads.bidding9.AdSize2
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.NativeAdInfo
import ads2.TrackedContext
import app.ads.errors.AdErrorCode
import app.ads.waterfall.HtmlWaterfallProvider
import app.logging.Logger
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd
import views.ViewUtils
import ads.factory.BannerAdViewFactory

abstract class InHouseBannerAdapter : BaseBannerAd() {

    /**
     * Set only at the end of a load that passes every check; null before that and after
     * onInvalidate.
     */
    private var miteZaView: BannerAdView? = null
    /**
     * Its instance comes from getCreativeId with the keywords and extras of the latest load that
     * passed validation; null before such a load.
     */
    private var idsProvider: LazyAdHolder<out NativeAdInfo?>? = null
    private var bidderId: String? = null

    override fun getAdCreativeIdBundle(): NativeAdInfo? {
        return idsProvider?.instance
    }

    protected abstract fun getKeywords(localExtras: Map<String, Any>): String

    protected abstract fun getCreativeId(
        keywords: String,
        localExtras: Map<String, Any>
    ): NativeAdInfo?

    protected abstract fun getBidderId(keywords: String): String?

    protected abstract fun getHtmlData(): String

    /**
     * Returning false makes load fail with ADAPTER_CONFIGURATION_ERROR before any other subclass
     * hook runs.
     */
    protected abstract fun extrasAreValid(localExtras: Map<String, Any>): Boolean

    protected override fun load(context: Context, adData: AdData) {
        val localExtras: Map<String, Any> = adData.localExtras
        // A plain Activity is used as it is, and a TrackedContext supplies its activity. Any other
        // context leaves this null, and load fails.
        var mActivity = context as? Activity
        if (mActivity == null && context is TrackedContext) {
            mActivity = context.activity
        }
        if (null == mActivity || !extrasAreValid(localExtras)) {
            notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
            return
        }
        val keywords = getKeywords(localExtras)
        // The lambda captures these keywords and extras, so the creative info matches this load
        // call.
        idsProvider = LazyAdHolder { getCreativeId(keywords, localExtras) }
        bidderId = getBidderId(keywords)

        val htmlDataString = getHtmlData()

        // An empty script is a configuration error; the creative provider and bidder id set above
        // stay in place.
        if (htmlDataString.isEmpty()) {
            Logger.error("html script supposed to be not empty")
            notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
            return
        }

        val bannerAd = BannerAdViewFactory.create(mActivity)
        bannerAd.visibility = View.VISIBLE
        bannerAd.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        // Each callback forwards to its matching notify method, except the shown callback, which
        // goes to the overridable onBannerShown hook.
        bannerAd.setBannerAdListener(object : BannerListenerAdapter() {

            override fun onBannerLoaded(
                banner: BannerAdView,
                baseAd: BaseBannerAd?
            ) {
                notifyBannerLoaded(banner)
                banner.updateAd(baseAd)
            }

            override fun onBannerLoadFailed(
                banner: BannerAdView,
                errorCode: AdErrorCode,
                errorMessage: String?,
                baseAd: BaseBannerAd?
            ) {
                // Codes other than the two mapped below pass through unchanged, and a null message
                // becomes an empty string.
                var code: AdErrorCode = errorCode

                // Load errors are reported with their network-level counterparts
                when (errorCode) {
                    AdErrorCode.NO_FILL -> code = AdErrorCode.NETWORK_NO_FILL
                    AdErrorCode.NETWORK_TIMEOUT -> code = AdErrorCode.NETWORK_EXPIRED
                    else -> {}
                }

                // Reported with this adapter as the ad, not the callback's baseAd, unlike the
                // network failure path.
                notifyBannerFailed(code, errorMessage ?: "", this@InHouseBannerAdapter)
            }

            override fun onBannerClicked(banner: BannerAdView, baseAd: BaseBannerAd?) {
                notifyBannerClicked(baseAd)
            }

            override fun onBannerNetworkFailed(
                banner: BannerAdView,
                errorCode: AdErrorCode,
                message: String,
                baseAd: BaseBannerAd?
            ) {
                notifyBannerFailed(errorCode, message, baseAd)
            }

            override fun onBannerExpanded(banner: BannerAdView, baseAd: BaseBannerAd?) {
                notifyBannerExpanded(baseAd)
            }

            override fun onBannerCollapsed(banner: BannerAdView, baseAd: BaseBannerAd?) {
                notifyBannerCollapsed(baseAd)
            }

            override fun onBannerBlocked(
                banner: BannerAdView,
                reason: String,
                baseAd: BaseBannerAd?
            ) {
                notifyBannerBlocked(reason, baseAd)
            }

            override fun onBannerViewFailed(
                banner: BannerAdView,
                errorCode: AdErrorCode,
                errorMessage: String?,
                baseAd: BaseBannerAd?
            ) {
                // Only the message reaches notifyBannerViewFailed; the error code is not passed
                // on.
                notifyBannerViewFailed(errorMessage ?: "", baseAd)
            }

            override fun onBannerShown(banner: BannerAdView, baseAd: BaseBannerAd?) {
                this@InHouseBannerAdapter.onBannerShown(banner)
            }
        })

        // Without a size in the ad data, the waterfall is built for a 320x50 banner.
        val bannerSize =
            adData.adSize ?: AdSize2.AD_320x50

        bannerAd.startVisibilityTracking()

        val waterfall =
            HtmlWaterfallProvider.createWaterfall(htmlDataString, bannerSize, localExtras)

        bannerAd.applyWaterfall(waterfall)

        miteZaView = bannerAd
    }

    /**
     * Empty by default; subclasses override it to react when the banner is shown.
     */
    protected open fun onBannerShown(banner: BannerAdView) {
    }

    /**
     * Stops tracking, detaches the view from its parent and destroys it before dropping the
     * reference. A second call finds null and does nothing more.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        miteZaView?.apply {
            stopVisibilityTracking()

            ViewUtils.removeFromParent(this)

            destroy()
        }
        miteZaView = null
    }

    /**
     * Pause and resume only toggle visibility tracking, and they do nothing when no view was
     * created.
     */
    override fun onPause() {
        miteZaView?.stopVisibilityTracking()
    }

    override fun onResume() {
        miteZaView?.startVisibilityTracking()
    }
}
