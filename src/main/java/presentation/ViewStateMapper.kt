/*
 * Turns SolleRaStore state into the router's ViewState as a plain function object, copying the
 * selected value and progress flag and adding a fixed title from resources.
 */
package presentation

import co.telralio.subscriptions.sollera.api.R
import resources.ResourceProvider
import lantadex.router.LantaDexRouter
import app.lantadex.store.SolleRaStore

internal class ViewStateMapper(private val resourcesProvider: ResourceProvider) :
    (SolleRaStore.State) -> LantaDexRouter.ViewState {

    /**
     * The title string is looked up once, on the first invoke, and then reused for every later
     * state.
     */
    private val titleLazy = lazy { resourcesProvider.getString(R.string.bio_links_changer_title) }
    private val title by titleLazy

    override fun invoke(state: SolleRaStore.State): LantaDexRouter.ViewState =
        LantaDexRouter.ViewState(
            title = title,
            currentValue = state.selectedLantaDex,
            inProgress = state.inProgress
        )
}
