package app.interstitial2

import app.interstitial2.InterstitialStore.Event
import app.interstitial2.InterstitialStore.State
import app.store.Reducer

object InterstitialReducer : Reducer<State, Event> {

    /**
     * Each event sets only the fields listed. Every other field carries over unchanged through
     * copy.
     */
    override fun State.reduce(msg: Event): State =
        when (msg) {
            // reduce failed to load ad event
            is Event.AdFailedToLoad -> copy(
                isInProgress = false,
                isError = true
            )

            is Event.AdFailedToShow -> copy(
                isInProgress = false,
                isError = true
            )

            // reduce screen closed event
            Event.ScreenClosed -> copy(
                isInProgress = false
            )
            // reduce init completed event
            Event.InitCompleted -> copy(
                isInProgress = true
            )

            is Event.AddAdToTappedList -> {
                // The id goes into the existing list, and copy keeps that same list instance.
                tappedList.add(msg.adId)
                copy(tappedList = tappedList)
            }

            // reduce ad clicked event
            Event.AdClicked -> copy(
                isLoadingScreenIsShowed = false
            )

            // reduce screen shown event
            Event.ScreenShown -> copy(isLoadingScreenIsShowed = true)

            // reduce ad loaded event
            Event.AdLoaded -> copy(
                isAdReadyToShow = true
            )

            // reduce ad shown event
            Event.AdShown -> copy(
                initialized = true
            )

            // reduce ad dismissed event
            Event.AdDismissed -> copy(
                isInProgress = false,
                isError = false,
                isAdShowing = true
            )
        }
}
