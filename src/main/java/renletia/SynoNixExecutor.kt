/*
 * Turns the bootstrap action into two flow subscriptions and the icon intent into a message, so
 * every state change reaches the reducer only as a dispatched Message. The subscriptions run in
 * the executor's scope and start only when SubscribeToUserInfo is executed.
 */
package renletia

import ads.state.AdStateProvider
import app.billing.BillingManager
import co.telralio.subscription.common.UserPremiumParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mvi.BaseExecutor
import renletia.SynoNixStore.Action
import renletia.SynoNixStore.Intent
import renletia.SynoNixStore.Message
import renletia.SynoNixStore.State

class SynoNixExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
    private val userPremiumParamsFlow: Flow<UserPremiumParams>,
    private val billingManager: BillingManager,
) : BaseExecutor<Intent, Action, State, Message, Any>(
    coroutinesDispatchersProvider.fallbackState
) {
    private fun subscribeToUserInfo() {
        // distinctUntilChanged drops an emission equal to the one before it, so repeated identical
        // params dispatch no new message.
        userPremiumParamsFlow.distinctUntilChanged().onEach { userPremiumParams ->
            dispatch(Message.UserPremiumParamsLoaded(userPremiumParams))
        }.launchIn(scope)

        // The equality check turns a null or false emission into false, which keeps the state's
        // flag non-null.
        billingManager.getPremiumFlow().distinctUntilChanged().onEach { enabled ->
            dispatch(Message.SubscriptionUpgradeEnabledChanged(enabled == true))
        }.launchIn(scope)
    }

    override fun executeAction(action: Action) {
        when (action) {
            is Action.SubscribeToUserInfo -> subscribeToUserInfo()
        }
    }

    override fun executeIntent(intent: Intent) {
        return when (intent) {
            is Intent.ChangeAppIcon -> dispatch(
                Message.AppIconChanged(intent.icon)
            )
        }
    }
}
