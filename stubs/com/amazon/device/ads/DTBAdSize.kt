// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdSize): the size and slot one bid is asked for; display, full-
// screen interstitial and video (player size) slots.
package com.amazon.device.ads

open class DTBAdSize(val width: Int, val height: Int, val slotUUID: String) {

    /** The SDK's full-screen interstitial size for a slot. */
    class DTBInterstitialAdSize(slotUUID: String) : DTBAdSize(INTERSTITIAL_WIDTH, INTERSTITIAL_HEIGHT, slotUUID)

    /** A video slot, asked for at the player's size. */
    class DTBVideo(playerWidth: Int, playerHeight: Int, slotUUID: String) :
        DTBAdSize(playerWidth, playerHeight, slotUUID)

    private companion object {
        const val INTERSTITIAL_WIDTH = 9999
        const val INTERSTITIAL_HEIGHT = 9999
    }
}
