/*
 * Builds the plan screen's controller in onCreate and binds it to each new view in onViewCreated.
 * The store is obtained through getOrCreateStore from the retain owner, with createStore as the
 * way to make it. The controller is rebuilt in every onCreate around that store, the dependencies'
 * dispatchers, a PaywallStateMapper and the router. createStore starts the state empty and not in
 * progress, and queues SubscribeToExternalEvents as the bootstrap action.
 */
package co.telralio.upgrade.ui.upgrade.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.lifecycle3.createRegistry
import app.shorts.store.getOrCreateStore
import app.store.ActionQueue
import app.store.StoreHandle
import app.telmevia.providers.FragmentBuilder
import app.upgrade3.UpgradeExecutor
import app.upgrade3.UpgradeReducer
import app.upgrade3.UpgradeStore
import app.upgrade4.UpgradeController
import app.upgrade4.UpgradeControllerImpl
import co.telralio.subscriptions.upgrade.impl.R
import galvabex.UpgradeApi
import kotlin.reflect.KClass
import premium.ui2.PaywallStateMapper
import upgrade.screen.UpgradeScreenView
import viewmodel.retained.retainInstanceOwner

/**
 * The plan screen of the upgrade flow: the user's current plan and the plans to change to. Its
 * store outlives the view (retained with the fragment), the container's router moves on from it.
 */
class UpgradeFragment(private val dependencies: UpgradeApi) : Fragment(R.layout.fragment_upgrade) {

    /**
     * Assigned in onCreate and read in onViewCreated, which the fragment lifecycle always runs
     * afterwards.
     */
    private lateinit var controller: UpgradeController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keyed by the UpgradeStore class. createStore is passed as the lambda for building the
        // store.
        val store = retainInstanceOwner().getOrCreateStore(UpgradeStore::class) { createStore() }
        controller = UpgradeControllerImpl(
            dependencies.coroutinesDispatchersProvider,
            PaywallStateMapper(dependencies.resourcesProvider, dependencies.purchaseProvider),
            store,
            dependencies.getRouter(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so a rebuilt view gets its own binding to the same
        // controller.
        controller.bind(UpgradeScreenView(view), viewLifecycleOwner.createRegistry())
    }

    /** The plans and the active plan arrive from billing and the session once the store starts. */
    private fun createStore(): RetainedUpgradeStore = RetainedUpgradeStore(
        dependencies.storeFactory.create(
            name = UpgradeStore::class.java.name,
            initialState = UpgradeStore.State(
                inProgress = false,
                activeTariff = null,
                activePeriod = null,
                selectedPeriod = null,
                selectedTariff = null,
                subscriptions = emptyList(),
                premiumExpiringDate = null,
                premiumRenewDate = null,
            ),
            bootstrapper = ActionQueue<UpgradeStore.Action>(UpgradeStore.Action.SubscribeToExternalEvents),
            executorFactory = {
                UpgradeExecutor(
                    dependencies.coroutinesDispatchersProvider,
                    dependencies.featureConfig,
                    dependencies.productProvider,
                    dependencies.userPremiumFlow,
                    dependencies.premiumFlow,
                )
            },
            reducer = UpgradeReducer,
        )
    )

    /**
     * Delegates every StoreHandle member to the wrapped handle, so the generic store from
     * storeFactory can be typed as UpgradeStore.
     */
    private class RetainedUpgradeStore(
        store: StoreHandle<UpgradeStore.Intent2, UpgradeStore.State, UpgradeStore.Label>,
    ) : UpgradeStore, StoreHandle<UpgradeStore.Intent2, UpgradeStore.State, UpgradeStore.Label> by store

    companion object {
        /**
         * The lambda captures dependencies, because the fragment has no no-arg constructor.
         */
        fun createFragmentBuilder(dependencies: UpgradeApi): FragmentBuilder<UpgradeFragment> =
            UpgradeFragmentBuilder({ UpgradeFragment(dependencies) }, UpgradeFragment::class)

        private class UpgradeFragmentBuilder(
            private val function: () -> UpgradeFragment,
            kc: KClass<UpgradeFragment>,
        ) : FragmentBuilder<UpgradeFragment>(kc) {
            override fun createFragment(): Fragment = function()
        }
    }
}
