/*
 * Callback for each interstitial event; as a fun interface it accepts a lambda.
 */
package ads.interstitial.bidding

import com.miteza.interstitial.InterstitialEvent

fun interface InterstitialEventHandler {
    fun handle(event: InterstitialEvent)
}
