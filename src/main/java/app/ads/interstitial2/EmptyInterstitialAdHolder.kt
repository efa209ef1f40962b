/*
 * A no-op holder: ad always reads null, and setAd discards whatever it receives.
 */
package app.ads.interstitial2

import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd

class EmptyInterstitialAdHolder : InterstitialAdHolder {
    override val ad: LevelPlayInterstitialAd? get() = null
    override fun setAd(ad: LevelPlayInterstitialAd?) = Unit
}
