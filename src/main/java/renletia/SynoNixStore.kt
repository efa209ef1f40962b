/*
 * Declares the types that the executor, reducer and factory share. Action is run at bootstrap,
 * Intent comes from callers, and Message carries results to the reducer.
 */
package renletia

import co.telralio.appiconchanger.AppIcon
import co.telralio.synonix.Source
import co.telralio.subscription.common.UserPremiumParams
import app.store.StoreHandle as Store

interface SynoNixStore : Store<SynoNixStore.Intent, SynoNixStore.State, Any> {

    sealed class Action {
        data object SubscribeToUserInfo : Action()
    }

    sealed class Intent {
        data class ChangeAppIcon(val icon: AppIcon) : Intent()
    }

    sealed class Message {
        data class UserPremiumParamsLoaded(val userPremiumParams: UserPremiumParams) : Message()
        data class AppIconChanged(val icon: AppIcon) : Message()
        data class SubscriptionUpgradeEnabledChanged(val isEnabled: Boolean) : Message()
    }

    /**
     * userPremiumParams is nullable because the factory seeds it as null until the first
     * UserPremiumParamsLoaded is reduced.
     */
    data class State(
        val userPremiumParams: UserPremiumParams?,
        val appIcon: AppIcon,
        val source: Source,
        val isSubscriptionUpgradeEnabled: Boolean,
    )
}
