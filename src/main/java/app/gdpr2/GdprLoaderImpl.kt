/*
 * Turns the consent view model's state stream into a stream of vendor list versions. getGvl sends
 * a Load intent to the store, then wraps the store's states flow in a flow whose collector
 * forwards only the versions of states that carry a loaded vendor list.
 */
package app.gdpr2

import gdpr.api.GdprLoader
import app.shorts.state.ConsentViewModel
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import binding.states

class GdprLoaderImpl(private val gdprStoreLazy: Provider<ConsentViewModel>) : GdprLoader {

    /**
     * Resolved through the Provider on each access instead of being held in a field.
     */
    private val gdprStore: ConsentViewModel
        get() = gdprStoreLazy.get()

    override fun getGvl(): Flow<Int> {
        gdprStore.accept(ConsentViewModel.Intent.Load)
        val flow = gdprStore.states
        return GvlFlow(flow)
    }

    private class GvlFlow(private val upstream: Flow<ConsentViewModel.State>) : Flow<Int> {

        override suspend fun collect(collector: FlowCollector<Int>) {
            upstream.collect(GvlCollector(collector))
        }

        // Emits the vendor list version, skipping states without a loaded vendor list
        private class GvlCollector(private val downstream: FlowCollector<Int>) : FlowCollector<ConsentViewModel.State> {

            override suspend fun emit(value: ConsentViewModel.State) {
                value.vendorList?.vendorListVersion?.let { downstream.emit(it) }
            }
        }
    }
}
