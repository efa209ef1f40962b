/*
 * Builds an interstitial adapter by reflection from a class name. The class must extend
 * InterstitialBiddingAd and have a no-argument constructor, which may be private.
 */
package com.miteza.interstitial

object InterstitialBiddingAdFactory {

    private fun createInstance(interstitialClass: Class<out InterstitialBiddingAd>): InterstitialBiddingAd {
        return interstitialClass.getDeclaredConstructor().apply {
            isAccessible = true
        }.newInstance()
    }

    fun create(adapterName: String): InterstitialBiddingAd {
        val nativeClass = Class.forName(adapterName).asSubclass(InterstitialBiddingAd::class.java)
        return createInstance(nativeClass)
    }
}
