/*
 * Declares a single mutable slot for a loaded Google interstitial ad, which may be empty.
 */
package app.ads.interstitial

import com.google.android.gms.ads.interstitial.InterstitialAd

interface InterstitialAdHolder {
    var ad: InterstitialAd?
}
