/*
 * Defines the contract for a boost-activation store: the UI sends Intents, a serializable State
 * holds the boost counters and progress and error flags, and SideEffects carry one-off actions
 * such as toasts or opening the paywall dialog. Result cases line up with parts of State: the
 * loaded boost count, the switcher steps and the two progress flags.
 */
package app.boost.activation

import app.store.StoreHandle
import app.toast.ToastMessage
import co.telralio.boost.common.models.BoostScreenName
import kotlinx.serialization.Serializable

interface LansaRaStore : StoreHandle<LansaRaStore.Intent, LansaRaStore.State, LansaRaStore.SideEffect> {

    sealed class InitAction {
        data object SubscribeToExternalEvents: InitAction()
    }

    sealed class Intent {
        data object SwitchCountDecrease : Intent()
        data object SwitchCountIncrease : Intent()
        /**
         * Carries the count to activate in the intent itself, separate from State.switcherCount.
         */
        data class ActivateBoost(val switcherCount: Int) : Intent()
        data object OnBalanceRetryClicked : Intent()
        data object OnTopUpClicked : Intent() {
            override fun toString(): String = "OnTopUpClickedClicked"
        }
    }

    /**
     * For kotlinx.serialization to compile this class, BoostScreenName must itself be
     * serializable; contentUrl is the only nullable field.
     */
    @Serializable
    data class State(
        val screenName: BoostScreenName,
        val currentBoostCount: Int,
        val switcherCount: Int,
        val inActivateProgress: Boolean,
        val balanceErrorOccurred: Boolean,
        val inBalanceProgress: Boolean,
        val contentId: String,
        val contentUrl: String?,
        val feedName: String
    )

    sealed class SideEffect {
        data object ActivateBoostPopupViewed : SideEffect()
        data class ShowToast(
            val toast: ToastMessage
        ) : SideEffect()

        data class OpenPaywallBoostDialog(val isTopUp: Boolean) : SideEffect()
    }

    sealed class Result {
        data class CurrentBoostCountLoaded(val currentBoostCount: Int) : Result()
        /**
         * Carries no cause, so only the fact of failure is reported.
         */
        data object CurrentBoostCountLoadFailed : Result()
        data object SwitchCountDecreased : Result() {
            override fun toString(): String = "SwitchCountDecrease"
        }

        data object SwitchCountIncreased : Result() {
            override fun toString(): String = "SwitchCountIncrease"
        }

        data class ActivateProgress(val inActivateProgress: Boolean) : Result()
        data class BalanceProgress(val inBalanceProgress: Boolean) : Result()
    }
}
