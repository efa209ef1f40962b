/*
 * Folds each Message into a new State by copying it with exactly one field replaced, so source and
 * the other fields carry over unchanged.
 */
package renletia

import app.store.Reducer
import renletia.SynoNixStore.Message
import renletia.SynoNixStore.State

object SynoNixReducer : Reducer<State, Message> {

    override fun State.reduce(msg: Message): State = when (msg) {
        is Message.AppIconChanged -> {
            copy(appIcon = msg.icon)
        }

        is Message.UserPremiumParamsLoaded -> {
            copy(userPremiumParams = msg.userPremiumParams)
        }

        is Message.SubscriptionUpgradeEnabledChanged -> {
            copy(isSubscriptionUpgradeEnabled = msg.isEnabled)
        }
    }
}
