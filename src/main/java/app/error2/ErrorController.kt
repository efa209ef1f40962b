/*
 * Forwards clicks from a PriroRixView to the coordinator. bind opens a binding over the given
 * lifecycle in CREATE_DESTROY mode, passing the ad state provider's fallbackState, and subscribes
 * two filtered event streams inside it. ErrorFlow keeps only ContinueClicked actions and RetryFlow
 * keeps only BackClicked actions. Each stream passes through throttleFirst, and every item that
 * gets through calls next() on the coordinator.
 */
package app.error2

import ads.state.AdStateProvider
import app.prirorix.ui.PriroRixView
import app.util2.throttleFirst
import component.ComponentProvider
import coordinator.Coordinator
import binding.BindScope
import binding.BinderLifecycleMode
import binding.bind
import binding.events
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.lifecycle3.ObserverRegistry

// Error controller is a component controller, responsible for controlling the
// connection between the error view and the coordinator
class ErrorController(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val priroRixCoordinator: Coordinator
) : ComponentProvider<PriroRixView> {

    override fun bind(view: PriroRixView, lifecycle: ObserverRegistry) {
        bind(
            lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            coroutinesDispatchersProvider.fallbackState
        ) {
            bindFlows(view, this)
        }
    }

    private fun bindFlows(view: PriroRixView, scope: BindScope) {
        scope.bindToConsumer(
            ErrorFlow(view.events).throttleFirst()
        ) {
            priroRixCoordinator.next()
        }

        scope.bindToConsumer(
            RetryFlow(view.events).throttleFirst()
        ) {
            priroRixCoordinator.next()
        }
    }

}

private class ErrorFlow(
    private val flow: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect {
            // Each collection re-collects the view's event flow. Only the matching action type is
            // emitted downstream, and every other event is dropped without notice.
            if (it is PriroRixView.Action.ContinueClicked) collector.emit(it)
        }

    }
}

private class RetryFlow(
    private val flow: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect {
            if (it is PriroRixView.Action.BackClicked) collector.emit(it)
        }
    }
}
