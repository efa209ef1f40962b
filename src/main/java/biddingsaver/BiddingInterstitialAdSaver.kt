package biddingsaver

import com.miteza.interstitial.InterstitialBiddingAd
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the in-house (header-bidding) start interstitial between its load and its show, as
 * [maxads.MaxInterstitialAdSaver] does for MAX: the loader saves it once it is ready, the start
 * screen takes it when its loading screen is up; saving null drops it.
 */
@Singleton
class BiddingInterstitialAdSaver @Inject constructor() {

    private var ad: InterstitialBiddingAd? = null

    fun saveAd(ad: InterstitialBiddingAd?) {
        this.ad = ad
    }

    /** The saved ad, or null when none is held. */
    fun getAdForShow(): InterstitialBiddingAd? = ad
}
