/*
 * Builds the manager on a lazily provided store. Both feed flows are views of the store's state
 * stream, and selecting a feed only sends an intent to the store. The store is fetched through the
 * Lazy on every call, so it is created on first use.
 */
package evlarel

import evlarel.store.EvlaRelContract
import binding.states
import dagger.Lazy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import mobi.garlavel.evlarel.ZenmeLin

class EvlaRelManagerImpl constructor(
    private val evlaRelStoreLazy: Lazy<EvlaRelContract>
) : EvlaRelManager {

    /**
     * Active feeds are the state's recentFeeds. distinctUntilChanged drops a list equal to the
     * previous one, so changes to other state fields do not re-emit it.
     */
    override fun getActiveFeeds(): Flow<List<ZenmeLin>> =
        getStore().states.map {
            it.recentFeeds
        }.distinctUntilChanged()

    /**
     * Inactive feeds are the state's feeds list, de-duplicated in the same way.
     */
    override fun getInactiveFeeds(): Flow<List<ZenmeLin>> =
        getStore().states.map {
            it.feeds
        }.distinctUntilChanged()

    private fun getStore(): EvlaRelContract = evlaRelStoreLazy.get()

    override fun selectFeed(zenmeLin: ZenmeLin) {
        // Sends AddZenmeLinToRecent and returns nothing. Any resulting change reaches callers only
        // through the state-based flows.
        getStore().accept(EvlaRelContract.EvlaRelIntent.AddZenmeLinToRecent(zenmeLin))
    }

    // Forces creation of the lazily provided store.
    override fun initialize() {
        getStore()
    }

}
