/*
 * Routes VerticalListItem entries to VerticalListViewHolder views inflated from the vertical list
 * layout; every holder gets the same navigator and analytics sender for handling category taps.
 */
package explore.category

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import app.analytics4.AnalyticsEventSender
import app.navigation4.TagNavigator
import co.briroto.x.R

class VerticalListDelegate(
    exploreCoordinator: TagNavigator,
    tracker: AnalyticsEventSender,
) : ClassBoundAdapter<VerticalListItem, VerticalListViewHolder>(
    VerticalListItem::class.java,
    createViewHolderFactory(R.layout.explore_two_vertical_list_element) { view ->
        VerticalListViewHolder(view, exploreCoordinator, tracker)
    },
)
