/*
 * Declares the contract of an interstitial ad store: callers send Actions, the store exposes a
 * serializable State and emits Effects, matching the three type arguments of StoreHandle. Events
 * and Signals are declared alongside but are not among those type arguments. Each Show effect
 * carries an ad object from one of several ad SDKs so the receiver can display it.
 */
package app.interstitial2

import app.store.StoreHandle
import com.applovin.mediation.ads.MaxInterstitialAd
import com.miteza.interstitial.InterstitialBiddingAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

interface InterstitialStore : StoreHandle<InterstitialStore.Action, InterstitialStore.State, InterstitialStore.Effect> {

    sealed class Action {
        object LoadAd : Action()
        object ShowAd : Action()
        object ResetState : Action()
    }

    sealed class Event {
        object AdLoaded : Event()
        data class AdFailedToLoad(val error: String? = null) : Event()
        data class AdFailedToShow(val error: String? = null) : Event()
        object AdShown : Event()
        object AdDismissed : Event()
        object AdClicked : Event()
        /**
         * Carries the id to add to State.tappedList; the id may be null, matching the list's
         * String? elements.
         */
        data class AddAdToTappedList(val adId: String? = null) : Event()
        object ScreenShown : Event()
        object ScreenClosed : Event()
        object InitCompleted : Event()
    }

    sealed class Effect {
        object NoOp : Effect()
        data class SetProgress(val currentProgressState: Int) : Effect()
        /**
         * Each Show effect holds the ad instance itself, so the receiver can show it without
         * another lookup.
         */
        data class ShowInterstitialAdmobAd(val ad: InterstitialAd) : Effect()
        data class ShowInterstitialMaxAd(val ad: MaxInterstitialAd) : Effect()
        data class ShowAppOpenAdmobAd(val ad: AppOpenAd) : Effect()
        data class ShowInterstitialBiddingAd(val ad: InterstitialBiddingAd) : Effect()
        data class ShowInterstitialIronSourceAd(val ad: LevelPlayInterstitialAd) : Effect()
    }

    sealed class Signal {
        object Dismiss : Signal()
        object Reset : Signal()
    }

    /**
     * The serialized type name is fixed by SerialName, so it stays the same if this class is moved
     * or renamed; changing it would stop data saved under the old name from decoding.
     */
    @Serializable
    @SerialName("mobi.garlavel.interstitial.onstart.mvi.domain.store.InterstitialStore.State")
    data class State(
        val isInProgress: Boolean,
        val isError: Boolean,
        val initialized: Boolean,
        val isAsShowed: Boolean,
        val isAdShowing: Boolean,
        val tappedList: ArrayList<String?>,
        val isLoadingScreenIsShowed: Boolean,
        val isAdReadyToShow: Boolean
    )
}
