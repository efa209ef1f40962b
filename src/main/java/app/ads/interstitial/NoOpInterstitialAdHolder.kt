/*
 * A holder that never keeps an ad: reads always return null and writes are discarded.
 */
package app.ads.interstitial

import com.google.android.gms.ads.interstitial.InterstitialAd

class NoOpInterstitialAdHolder : InterstitialAdHolder {
    override var ad: InterstitialAd?
        get() = null
        set(value) = Unit
}
