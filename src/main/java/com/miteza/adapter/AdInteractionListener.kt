/*
 * Post-load banner events (impressions, shows, clicks, view failures and blocks), extending the
 * expansion callbacks; every method defaults to a no-op, so implementers override only what they
 * need.
 */
package com.miteza.adapter

import app.ads.errors.AdErrorCause

interface AdInteractionListener : AdExpansionListener {

    fun onAdImpression(
        baseAd: BaseBannerAd?
    ) {}

    fun onAdImpressionSdk(
        baseAd: BaseBannerAd?
    ) {}

    fun onAdShown(baseAd: BaseBannerAd?) {}

    fun onAdClicked(
        baseAd : BaseBannerAd?,
    ) {}

    fun onAdViewFailed(
        errorInfo: AdErrorCause,
        baseAd : BaseBannerAd?
    ) {}

    fun onAdBlocked(
        reason: String,
        baseAd: BaseBannerAd?
    ) {}
}
