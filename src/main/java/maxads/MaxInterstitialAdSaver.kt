package maxads

import com.applovin.mediation.ads.MaxInterstitialAd

/**
 * Keeps the MAX start interstitial between its load and its show: the loader saves it when it
 * loads (null when it is gone), the start screen takes it from here when its loading screen is up.
 * The app binds [EmptyMaxInterstitialAdSaver] while the MAX start experiment is off.
 */
interface MaxInterstitialAdSaver {

    /** The saved ad, or null when none is held. */
    val ad: MaxInterstitialAd?

    fun saveAd(ad: MaxInterstitialAd?)
}

/** Holds the last ad saved; saving null clears it. */
class MaxInterstitialAdSaverImpl : MaxInterstitialAdSaver {

    override var ad: MaxInterstitialAd? = null
        private set

    override fun saveAd(ad: MaxInterstitialAd?) {
        this.ad = ad
    }
}

/** Holds nothing: no MAX ad is kept while MAX does not run the start. */
class EmptyMaxInterstitialAdSaver : MaxInterstitialAdSaver {

    override val ad: MaxInterstitialAd? get() = null

    override fun saveAd(ad: MaxInterstitialAd?) = Unit
}
