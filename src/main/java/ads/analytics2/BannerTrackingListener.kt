package ads.analytics2

import ads.banner.BannerAdView
import ads.banner.ExtendedBannerListener
import ads.bidding9.BidUrlType
import app.ads.errors.AdErrorCause
import app.ads.errors.AdErrorCode
import com.miteza.adapter.BaseBannerAd

/**
 * An implementation of [ExtendedBannerListener] that forwards events to an instance of [AdManager].
 *
 * @param manager
 *     The ad manager to which events should be forwarded.
 */
class BannerTrackingListener(
    private val manager: AdManager
) : ExtendedBannerListener {

    /**
     * Helper method to extract the source name from the given [BaseBannerAd] instance.
     */
    private fun extractSourceName(baseAd: BaseBannerAd): String? {
        // Yields null when adData is null, and callers then fall back to the BannerAdHelper value
        // for the banner.
        return baseAd.adData?.adSourceName
    }

    /**
     * Helper method to extract the creative name from the given [BaseBannerAd] instance.
     */
    private fun extractCreativeName(baseAd: BaseBannerAd): String? {
        return baseAd.adData?.tierName
    }

    /**
     * Notify the listener that the specified ad parameter was tracked for a given ad.
     */
    override fun onBannerAdParameterTracked(
        banner: BannerAdView,
        baseAd: BaseBannerAd?,
        adParameterTracked: BidUrlType,
        isTracked: Boolean
    ) {
        // Each field falls back on its own. A null baseAd, or a null value from it, takes the
        // banner's value instead, so one event can mix both sources.
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.adSourceType(banner).name
        val creative = baseAd?.let { extractCreativeName(it) } ?: BannerAdHelper.adCreativeName(banner)
        // As with source and creative, a null result from baseAd takes the ID bundle from the
        // banner.
        val creativeIds = baseAd?.adCreativeIdBundle ?: BannerAdHelper.adCreativeIds(banner)
        // isTracked is forwarded as given, so the manager sees both tracked and untracked
        // outcomes.
        manager.onParameterTracked(
            AdAnalyticData(banner, source, creative, creativeIds),
            adParameterTracked,
            isTracked
        )
    }

    /**
     * Notify that an ad was blocked from reaching the user.
     */
    override fun onBannerBlocked(banner: BannerAdView, reason: String, baseAd: BaseBannerAd?) {
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.adSourceType(banner).name
        val creative = baseAd?.let { extractCreativeName(it) } ?: BannerAdHelper.adCreativeName(banner)
        val creativeIds = baseAd?.adCreativeIdBundle ?: BannerAdHelper.adCreativeIds(banner)
        manager.onBlocked(AdAnalyticData(banner, source, creative, creativeIds), reason)
    }

    /**
     * Ads have been cleared from this banner view.
     */
    override fun onBannerCleared(banner: BannerAdView) {
        // Cleared events carry only the banner; no source, creative or IDs are resolved.
        manager.onCleared(AdAnalyticData(banner))
    }

    /**
     * The user has clicked the ad.
     */
    override fun onBannerClicked(banner: BannerAdView, baseAd: BaseBannerAd?) {
        // Click, expand and show events fall back to the interaction helpers. Load, block, network
        // and view events use the ad helpers.
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.interactionSourceType(banner).name
        val creative = baseAd?.let { extractCreativeName(it) } ?: BannerAdHelper.interactionCreativeName(banner)
        val creativeIds = baseAd?.adCreativeIdBundle ?: BannerAdHelper.interactionCreativeIds(banner)
        manager.onClicked(AdAnalyticData(banner, source, creative, creativeIds))
    }

    /**
     * The ad has been collapsed.
     */
    override fun onBannerCollapsed(banner: BannerAdView, baseAd: BaseBannerAd?) {
        // Do nothing here.
    }

    /**
     * The ad has been expanded.
     */
    override fun onBannerExpanded(banner: BannerAdView, baseAd: BaseBannerAd?) {
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.interactionSourceType(banner).toString()
        val creative = baseAd?.let { extractCreativeName(it) } ?: BannerAdHelper.interactionCreativeName(banner)
        // Built without creative IDs, so onExpanded receives only source and creative.
        manager.onExpanded(AdAnalyticData(banner, source, creative))
    }

    /**
     * Notify the listener that an ad could not be loaded.
     */
    override fun onBannerLoadFailed(
        banner: BannerAdView,
        errorCode: AdErrorCode,
        errorMessage: String?,
        baseAd: BaseBannerAd?
    ) {
        // Only the banner and the error are recorded. baseAd is ignored, and a null message
        // becomes an empty string.
        manager.onLoadFailed(
            AdAnalyticData(
                banner,
                adError = AdErrorCause(errorCode, errorMessage ?: "")
            )
        )
    }

    /**
     * The ad view has been successfully loaded.
     */
    override fun onBannerLoaded(banner: BannerAdView, baseAd: BaseBannerAd?) {
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.adSourceType(banner).name
        val creative = baseAd?.let { extractCreativeName(baseAd) } ?: BannerAdHelper.adCreativeName(banner)
        val creativeIds = baseAd?.adCreativeIdBundle ?: BannerAdHelper.adCreativeIds(banner)
        manager.onLoaded(AdAnalyticData(banner, source, creative, creativeIds))
    }

    /**
     * Notify the listener that a third party ad request has failed.
     */
    override fun onBannerNetworkFailed(
        banner: BannerAdView,
        errorCode: AdErrorCode,
        message: String,
        baseAd: BaseBannerAd?
    ) {
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.adSourceType(banner).name
        val creative = baseAd?.let { extractCreativeName(baseAd) } ?: BannerAdHelper.adCreativeName(banner)
        // message is non-null on this callback, so it is passed through unchanged.
        val error = AdErrorCause(errorCode, message)
        val creativeIds = baseAd?.adCreativeIdBundle ?: BannerAdHelper.adCreativeIds(banner)

        manager.onNetworkFailed(
            AdAnalyticData(
                banner,
                source,
                creative,
                creativeIds,
                adError = error
            )
        )
    }

    /**
     * Notify the listener that a third party ad server request has been fired to retrieve ad content.
     */
    override fun onBannerNetworkRequested(banner: BannerAdView) {
        // This callback gets no baseAd, so source and creative always come from the banner, and no
        // creative IDs are attached.
        val source = BannerAdHelper.adSourceType(banner).name
        val creative = BannerAdHelper.adCreativeName(banner)
        manager.onNetworkRequested(AdAnalyticData(banner, source, creative))
    }

    /**
     * Notify the listener that a third party ad server request has timed out.
     */
    override fun onBannerNetworkTimed(banner: BannerAdView, baseAd: BaseBannerAd?) {
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.adSourceType(banner).name
        val creative = baseAd?.let { extractCreativeName(it) } ?: BannerAdHelper.adCreativeName(banner)
        val creativeIds = baseAd?.adCreativeIdBundle ?: BannerAdHelper.adCreativeIds(banner)
        manager.onNetworkTimed(AdAnalyticData(banner, source, creative, creativeIds))
    }

    /**
     * The ad has been shown.
     */
    override fun onBannerShown(banner: BannerAdView, baseAd: BaseBannerAd?) {
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.interactionSourceType(banner).name
        val creative = baseAd?.let { extractCreativeName(it) } ?: BannerAdHelper.interactionCreativeName(banner)
        val creativeIds = baseAd?.adCreativeIdBundle ?: BannerAdHelper.interactionCreativeIds(banner)
        manager.onShown(AdAnalyticData(banner, source, creative, creativeIds))
    }

    /**
     * The ad has been shown, as reported by the SDK.
     */
    override fun onBannerShownSdk(banner: BannerAdView, baseAd: BaseBannerAd?) {
        // Same data as onBannerShown, but routed to onShownSdk so the manager can tell the two
        // apart.
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.interactionSourceType(banner).name
        val creative = baseAd?.let { extractCreativeName(it) } ?: BannerAdHelper.interactionCreativeName(banner)
        val creativeIds = baseAd?.adCreativeIdBundle ?: BannerAdHelper.interactionCreativeIds(banner)
        manager.onShownSdk(AdAnalyticData(banner, source, creative, creativeIds))
    }

    /**
     * Notify the listener that an ad could not be displayed in the view.
     */
    override fun onBannerViewFailed(
        banner: BannerAdView,
        errorCode: AdErrorCode,
        errorMessage: String?,
        baseAd: BaseBannerAd?
    ) {
        val source = baseAd?.let { extractSourceName(it) } ?: BannerAdHelper.adSourceType(banner).name
        val creative = baseAd?.let { extractCreativeName(baseAd) } ?: BannerAdHelper.adCreativeName(banner)
        // A null errorMessage is recorded as an empty string.
        val error = AdErrorCause(errorCode, errorMessage ?: "")
        val creativeIds = baseAd?.adCreativeIdBundle ?: BannerAdHelper.adCreativeIds(banner)

        manager.onViewFailed(
            AdAnalyticData(
                banner,
                source,
                creative,
                creativeIds,
                adError = error
            )
        )
    }
}
