/*
 * Declares the callbacks that report a banner's lifecycle: load success or failure, tracking of
 * bid URL parameters, expand and collapse, view failure, clicks and blocking. Each callback
 * carries the BannerAdView and a base ad that may be null, and the failure callbacks add an error
 * code and an optional message.
 */
package com.miteza.base_ad

import ads.banner.BannerAdView
import ads.bidding9.BidUrlType
import app.ads.errors.AdErrorCode
import com.miteza.adapter.BaseBannerAd

interface BannerEventListener {
    fun onBannerLoaded(banner: BannerAdView, baseAd: BaseBannerAd?)
    fun onBannerAdParameterTracked(
        banner: BannerAdView,
        baseAd: BaseBannerAd?,
        adParameterTracked: BidUrlType,
        isTracked: Boolean
    )
    fun onBannerExpanded(banner: BannerAdView, baseAd: BaseBannerAd?)
    fun onBannerCollapsed(banner: BannerAdView, baseAd: BaseBannerAd?)
    fun onBannerLoadFailed(banner: BannerAdView, errorCode: AdErrorCode, errorMessage: String?,
                           baseAd: BaseBannerAd?)
    fun onBannerViewFailed(banner: BannerAdView, errorCode: AdErrorCode, errorMessage: String?, baseAd: BaseBannerAd?)
    fun onBannerClicked(banner: BannerAdView, baseAd: BaseBannerAd?)
    fun onBannerBlocked(banner: BannerAdView, reason: String, baseAd: BaseBannerAd?)
}
