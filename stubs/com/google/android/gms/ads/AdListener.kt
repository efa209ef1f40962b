// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdListener: the ad events of a native (AdLoader) or
// banner load. Called members only.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {
    }

    open fun onAdFailedToLoad(error: LoadAdError) {
    }

    open fun onAdImpression() {
    }

    open fun onAdClicked() {
    }

    open fun onAdOpened() {
    }

    open fun onAdClosed() {
    }
}
