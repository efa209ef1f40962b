package repository

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.lifecycle3.ObserverRegistry
import co.telralio.subscription.common.Feature
import component.ComponentProvider
import featurestore.FeaturesInfoStore
import paywall.store.PaywallContract

/**
 * The features info sheet's controller, as feature.info.VelvoNixComponent builds it: the sheet's
 * paywall store, the mapper of its state to the sheet's content and the subscribe callback. The
 * sheet's view ([FeaturesInfoStore]) has no members yet, so binding it renders and hears nothing.
 */
class VelvoNixRepository(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val mapper: (PaywallContract.State) -> FeaturesInfoStore.FeaturesContent,
    private val store: PaywallContract,
    private val onSubscribeResult: (Boolean, Feature) -> Unit,
    private val analytics: AnalyticsLogger,
) : ComponentProvider<FeaturesInfoStore> {

    override fun bind(view: FeaturesInfoStore, lifecycle: ObserverRegistry) {
    }
}
