/*
 * Lists the states an interstitial reports through its event flow; only a load failure carries a
 * message, which may be null.
 */
package com.miteza.interstitial

sealed class AdEvent {
    data object None : AdEvent()
    data object AdStartLoad : AdEvent()
    data object AdLoaded : AdEvent()
    data class AdFailedToLoad(val errorMsg: String?) : AdEvent()
    data object AdFailedToShow : AdEvent()
    data object AdImpression : AdEvent()
    data object AdClicked : AdEvent()
    data object AdClosed : AdEvent()
}
