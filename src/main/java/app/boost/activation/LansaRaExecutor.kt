/*
 * Drives the boost activation screen by turning init actions and user intents into Results for the
 * reducer and SideEffects for the UI. On start and on balance retry it loads the user's boost
 * balance and toggles a balance progress flag around the load. A zero balance opens the paywall
 * instead of showing a count. Activation sends the chosen count for the state's content id and
 * reports the outcome as a toast. Increase and decrease keep the selected count between one and
 * the loaded balance.
 */
package app.boost.activation

import app.boost.activation.LansaRaStore.InitAction
import app.boost.activation.LansaRaStore.Intent
import app.boost.activation.LansaRaStore.Result
import app.boost.activation.LansaRaStore.SideEffect
import app.boost.activation.LansaRaStore.State
import ads.state.AdStateProvider
import mvi.BaseExecutor
import app.toast.ToastMessage
import boost.activation2.LansaRaRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import userinfo.UserInfoInterop

class LansaRaExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
    private val lansaRaRepository: LansaRaRepository,
    private val userInfoInterop: UserInfoInterop,
) : BaseExecutor<Intent, InitAction, State, Result, SideEffect>(
    coroutinesDispatchersProvider.fallbackState
) {

    // region Action
    override fun executeAction(action: InitAction) {
        when (action) {
            is InitAction.SubscribeToExternalEvents -> getCurrentBoostCount()
        }
    }
    // endregion

    // region Intent
    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.ActivateBoost -> activateBoost(intent.switcherCount)
            Intent.OnTopUpClicked -> publish(SideEffect.OpenPaywallBoostDialog(isTopUp = true))
            Intent.SwitchCountDecrease -> decreaseBoost()
            Intent.SwitchCountIncrease -> increaseBoost()
            Intent.OnBalanceRetryClicked -> getCurrentBoostCount()
        }
    }
    // endregion

    // region Handlers
    private fun getCurrentBoostCount() {
        scope.launch {
            emit(Result.BalanceProgress(inBalanceProgress = true))
            try {
                // A null uid throws here, and the catch below reports it as a load failure.
                val userId = userInfoInterop.uid!!
                // A null balance counts as zero, so it leads to the paywall rather than an error.
                val currentBoostCount = lansaRaRepository.getCurrentBoostCount(userId) ?: 0
                if (currentBoostCount != 0) {
                    emit(Result.CurrentBoostCountLoaded(currentBoostCount))
                } else {
                    // Waits one second before opening the paywall in its non-top-up form.
                    delay(CURRENT_BOOST_COUNT_LOAD_ERROR_INTERNAL_DELAY_MS)
                    publish(SideEffect.OpenPaywallBoostDialog(isTopUp = false))
                }
            } catch (e: Exception) {
                emit(Result.CurrentBoostCountLoadFailed)
            }
            // Progress is cleared on both success and failure, and the viewed effect is published
            // after every load, including the paywall case.
            emit(Result.BalanceProgress(inBalanceProgress = false))
            publish(SideEffect.ActivateBoostPopupViewed)
        }
    }

    private fun activateBoost(switcherCount: Int) {
        scope.launch {
            emit(Result.ActivateProgress(inActivateProgress = true))
            try {
                lansaRaRepository.activateBoost(state.contentId, switcherCount)
                publish(SideEffect.ShowToast(ToastMessage.BoostPostModeration))
            } catch (e: Exception) {
                publish(SideEffect.ShowToast(ToastMessage.BoostRestError))
            } finally {
                emit(Result.ActivateProgress(inActivateProgress = false))
            }
        }
    }

    private fun increaseBoost() {
        // The loaded balance caps the count: with a balance of 3 and a count of 3, the intent is
        // ignored.
        if (state.switcherCount >= state.currentBoostCount) return
        emit(Result.SwitchCountIncreased)
    }

    private fun decreaseBoost() {
        // Through this path the count never drops below 1.
        if (state.switcherCount <= 1) return
        emit(Result.SwitchCountDecreased)
    }
    // endregion

    companion object {
        private const val CURRENT_BOOST_COUNT_LOAD_ERROR_INTERNAL_DELAY_MS = 1000L
    }
}
