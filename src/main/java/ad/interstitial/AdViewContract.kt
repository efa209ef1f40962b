/*
 * Declares the state an ad view renders (button text, cached image path, countdown readiness) and
 * the events it reports, including a failure that carries an error message.
 */
package ad.interstitial

import iq.MviView

interface AdViewContract :
    MviView<AdViewContract.AdViewState, AdViewContract.AdEvent> {
    class AdViewState(
        val buttonAdText: String?,
        val cachePathToImageAd: String?,
        val isCountdownProgressReadyToStart: Boolean
    )

    sealed class AdEvent {
        data object AdViewed : AdEvent()
        data object AdCloseClicked : AdEvent()
        data object AdClicked : AdEvent()
        data class AdViewFailed(val errorMsg: String) : AdEvent()
    }
}
