/*
 * Turns Vungle ad callbacks into the controller's events and errors. Impressions and clicks are
 * first tracked on the wrapped ad and then passed to onAdEvent, and a load becomes a LOADED event.
 * Playback and load failures are reported through onError as controller errors that carry the
 * Vungle message. Ending, playback failure and load failure each call load() afterwards.
 */
package ads4

import velretor.trackEventDefault
import app.ads4.Ad2
import com.adsbynimbus.NimbusError
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.VungleError

abstract class VungleAdListener(private val nimbusAd: Ad2) : AdController(), BaseAdListener {
    override fun onAdStart(baseAd: BaseAd) { }

    override fun onAdImpression(baseAd: BaseAd) {
        nimbusAd.trackEventDefault(AdEvent.IMPRESSION)
        onAdEvent(AdEvent.IMPRESSION)
    }

    override fun onAdEnd(baseAd: BaseAd) {
        load()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        nimbusAd.trackEventDefault(AdEvent.CLICKED)
        onAdEvent(AdEvent.CLICKED)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) { }

    override fun onAdLoaded(baseAd: BaseAd) {
        onAdEvent(AdEvent.LOADED)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // The error goes to onError before load() is called.
        onError(NimbusError(NimbusError.ErrorType.CONTROLLER_ERROR, "Error during Vungle ad playback ${adError.errorMessage}", adError))
        load()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        onError(NimbusError(NimbusError.ErrorType.CONTROLLER_ERROR, "Error during Vungle ad load ${adError.errorMessage}", adError))
        load()
    }
}
