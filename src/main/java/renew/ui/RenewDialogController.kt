/*
 * Turns the renew dialog's button events into a dismiss call: Renew now passes true and Maybe
 * later passes false. Both streams go through throttleFirst, and the binding runs from create to
 * destroy of the given lifecycle.
 */
package renew.ui

import app.util2.throttleFirst
import app.lifecycle3.ObserverRegistry
import binding.BinderLifecycleMode
import binding.bind
import binding.events
import component.ComponentProvider
import ads.state.AdStateProvider
import kotlinx.coroutines.flow.filterIsInstance
import subscription.renew.RenewFeature

internal class RenewDialogControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val dismissDialogProvider: (Boolean) -> Unit
) : ComponentProvider<RenewFeature> {

    override fun bind(view: RenewFeature, lifecycle: ObserverRegistry) {
        // The injected provider's fallbackState is passed as the binding's third argument.
        binding.bind(
            lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            coroutinesDispatchersProvider.fallbackState
        ) {
            view.events
                .filterIsInstance<RenewFeature.RenewEvent.RenewNowClicked>()
                .throttleFirst() bindTo { dismissDialogProvider(true) }
            view.events
                .filterIsInstance<RenewFeature.RenewEvent.MaybeLaterClicked>()
                .throttleFirst() bindTo { dismissDialogProvider(false) }
        }
    }
}
