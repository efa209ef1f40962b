// Stand-in for Meta Audience Network's com.facebook.ads.Ad and AdListener (the SDK is not served by any registry):
// the common face of an ad and the callbacks every format reports. Called members only.
package com.facebook.ads

interface Ad {
    val placementId: String

    fun destroy()
}

interface AdListener {
    fun onError(ad: Ad?, error: AdError?)

    fun onAdLoaded(ad: Ad?)

    fun onAdClicked(ad: Ad?)

    fun onLoggingImpression(ad: Ad?)
}
