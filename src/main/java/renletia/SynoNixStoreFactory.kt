/*
 * Builds the store through the instance registry. createState reads the saved icon and seeds a
 * State, and the private implementation wires the executor, reducer and a bootstrap queue holding
 * SubscribeToUserInfo into the generic StoreFactory.
 */
package renletia

import ads.state.AdStateProvider
import app.billing.BillingManager
import cache.PrefsEditor
import co.telralio.appiconchanger.AppIcon
import co.telralio.synonix.Source
import co.telralio.subscription.common.UserPremiumParams
import app.shorts.store.getOrCreateStore
import app.store.ActionQueue
import app.store.StoreHandle as Store
import app.store.StoreFactory
import kotlinx.coroutines.flow.Flow
import renletia.SynoNixStore.Action
import renletia.SynoNixStore.Intent
import renletia.SynoNixStore.State
import viewmodel.retained.InstanceRegistry

class SynoNixStoreFactory(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val userPremiumParamsFlow: Flow<UserPremiumParams>,
    private val prefsEditor: PrefsEditor,
    private val source: Source,
    private val billingManager: BillingManager,
) {
    /**
     * createState is passed as a reference, not called here, so the preference read and store
     * creation happen only when getOrCreateStore invokes it.
     */
    fun createStore(): SynoNixStore = instanceKeeper.getOrCreateStore(SynoNixStoreImpl::class, ::createState)

    private fun createState(): SynoNixStoreImpl {
        // When the lookup returns null, the icon falls back to AppIcon.STANDARD.
        val appIcon =
            prefsEditor.getObjectByClass("app_icon_pref_key", AppIcon::class.java)
                ?: AppIcon.STANDARD

        // Premium params start null and the upgrade flag false; the reducer replaces them only
        // after the executor's subscriptions emit.
        return SynoNixStoreImpl(
            this,
            State(
                userPremiumParams = null,
                appIcon = appIcon,
                source = source,
                isSubscriptionUpgradeEnabled = false
            )
        )
    }

    /**
     * Every Store member is delegated to the instance StoreFactory.create returns, and the
     * executor lambda builds a new SynoNixExecutor from the factory's dependencies.
     */
    private class SynoNixStoreImpl(
        factory: SynoNixStoreFactory,
        state: State,
    ) : SynoNixStore, Store<Intent, State, Any> by
    factory.storeFactory.create(
        SynoNixStore::class.java.name,
        initialState = state,
        bootstrapper = ActionQueue(Action.SubscribeToUserInfo),
        executorFactory = {
            SynoNixExecutor(
                factory.coroutinesDispatchersProvider,
                factory.userPremiumParamsFlow,
                factory.billingManager
            )
        },
        reducer = SynoNixReducer
    )
}
