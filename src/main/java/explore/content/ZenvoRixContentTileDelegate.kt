/*
 * Binds ContentItem as the data class of an adapter delegate that inflates
 * explore_two_content_tile and creates a ZenvoRixContentTailsViewHolder for it. The delegate keeps
 * no state of its own; it only forwards the player, playback controller, navigators, tracker, view
 * model providers, text submitter and feed transformer into each holder it creates.
 */
package explore.content

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import app.analytics4.AnalyticsEventSender
import app.explore.coordinator.ExploreNavigator
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.FeedTransformer
import app.playback.PlaybackScrollController
import co.briroto.x.R
import javax.inject.Provider
import explore.tabs2.ExploreFilterViewModel
import gallery.player.ExoPlayerController
import deeplink.DeeplinkNavigator
import search.viewmodel.SearchViewModel

class ZenvoRixContentTileDelegate(
    playerHolder: ExoPlayerController,
    diller: PlaybackScrollController,
    navigator: ExploreNavigator,
    tracker: AnalyticsEventSender,
    deeplinkNavigator: DeeplinkNavigator,
    searchViewModelLazy: Provider<SearchViewModel>,
    viewModelLazy: Provider<ExploreFilterViewModel>,
    textGrabber: RecentSearchSubmitter,
    transformer: FeedTransformer
) : ClassBoundAdapter<ContentItem, ZenvoRixContentTailsViewHolder>(
    ContentItem::class.java,
    createViewHolderFactory(R.layout.explore_two_content_tile) {
        /**
         * This runs for each created holder, so every holder receives the same dependency
         * instances that were passed to this delegate.
         */
        ZenvoRixContentTailsViewHolder(
            it,
            playerHolder,
            diller,
            navigator,
            tracker,
            deeplinkNavigator,
            searchViewModelLazy,
            viewModelLazy,
            textGrabber,
            transformer
        )
    }
)
