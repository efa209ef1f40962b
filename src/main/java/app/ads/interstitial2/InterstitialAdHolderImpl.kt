/*
 * Keeps the last ad passed to setAd and returns it from ad; passing null clears it, and it starts
 * out empty.
 */
package app.ads.interstitial2

import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd

class InterstitialAdHolderImpl : InterstitialAdHolder {

    private var currentAd: LevelPlayInterstitialAd? = null

    override val ad: LevelPlayInterstitialAd?
        get() = currentAd

    override fun setAd(ad: LevelPlayInterstitialAd?) {
        currentAd = ad
    }

}
