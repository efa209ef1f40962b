/*
 * Keeps one interstitial ad in memory; it starts empty and callers replace or clear it.
 */
package app.ads.interstitial

import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialAdStore : InterstitialAdHolder {

    override var ad: InterstitialAd? = null
}
