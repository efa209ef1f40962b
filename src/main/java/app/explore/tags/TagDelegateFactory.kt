/*
 * Adapter delegate that handles TagDataItem rows, inflating the two-vertical-list layout for each
 * one and wrapping the view in a TagHolder. The constructor's four dependencies are passed
 * straight through to every holder it creates.
 */
package app.explore.tags

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import android.view.View
import app.explore.recentsearch.RecentSearchSubmitter
import app.navigation4.TagNavigator
import co.briroto.x.R
import javax.inject.Provider
import deeplink.DeeplinkNavigator
import search.viewmodel.SearchViewModel

/**
 * The constructor parameters are not stored as fields; only the factory lambda captures them.
 */
class TagDelegateFactory(
    deeplinkNavigator: DeeplinkNavigator,
    exploreCoordinator: TagNavigator,
    textGrabber: RecentSearchSubmitter,
    searchViewModel: Provider<SearchViewModel>
) : ClassBoundAdapter<TagDataItem, TagHolder>(
    TagDataItem::class.java,
    createViewHolderFactory(
        R.layout.explore_two_vertical_list_element
    ) { createHolder(deeplinkNavigator, exploreCoordinator, textGrabber, searchViewModel, it) }) {
    companion object {
        /**
         * Kept in the companion because the lambda is built inside the superclass constructor
         * call, where instance members cannot yet be referenced.
         */
        private fun createHolder(
            deeplinkNavigator: DeeplinkNavigator,
            exploreCoordinator: TagNavigator,
            textGrabber: RecentSearchSubmitter,
            searchViewModelProvider: Provider<SearchViewModel>,
            view: View
        ): TagHolder {
            // The SearchViewModel provider is passed along unresolved, so the view model is only
            // fetched when a tag is clicked.
            return TagHolder(
                view,
                deeplinkNavigator,
                exploreCoordinator,
                textGrabber,
                searchViewModelProvider
            )
        }
    }
}
