/*
 * Load-phase callbacks for a banner: success with its view, failure with a cause and optional bid
 * data, and per-URL tracking results; all default to no-ops.
 */
package com.miteza.adapter

import android.view.View
import ads.bidding9.BidUrlType
import com.common.models.AdData
import app.ads.errors.AdErrorCause

interface AdLoadListener {

    fun onAdLoaded( bannerView: View?, baseAd : BaseBannerAd?) {}

    fun onAdLoadFailed( errorInfo: AdErrorCause, baseAd : BaseBannerAd?, failedHbAdData: AdData? = null ) {}

    fun onAdParameterTracked(bannerView: View?, baseAd : BaseBannerAd?, adParameterTracked: BidUrlType, isTracked: Boolean) {}
}
