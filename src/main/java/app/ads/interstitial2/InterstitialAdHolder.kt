/*
 * Contract for keeping one current LevelPlay interstitial ad that can be read and replaced.
 */
package app.ads.interstitial2

import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd

interface InterstitialAdHolder {

    val ad: LevelPlayInterstitialAd?

    fun setAd(ad: LevelPlayInterstitialAd?)

}
