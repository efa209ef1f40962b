package app.explore

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import android.view.View
import app.analytics4.AnalyticsEventSender
import app.navigation4.TagNavigator
import co.briroto.x.R

/**
 * Adapter delegate for the Explore two horizontal list element.
 *
 * Creates ZenvoRixHorizontalListViewHolder instances with the given
 * TagNavigator and AnalyticsEventSender.
 */
class ZenvoRixHorizontalListDelegate(
    exploreCoordinator: TagNavigator,
    tracker: AnalyticsEventSender,
) : ClassBoundAdapter<CalendarListItem, ZenvoRixHorizontalListViewHolder>(
    CalendarListItem::class.java,
    createViewHolderFactory(R.layout.explore_two_horizontal_list_element) { view ->
        createViewHolder(
            exploreCoordinator,
            tracker,
            view
        )
    }) {

    // Superclass constructor arguments cannot call instance members, so the factory lambda uses
    // this companion function instead.
    companion object {
        /**
         * Factory method that creates ViewHolder directly with its dependencies.
         */
        private fun createViewHolder(
            exploreCoordinator: TagNavigator,
            tracker: AnalyticsEventSender,
            view: View,
        ): ZenvoRixHorizontalListViewHolder {
            // Every holder created by this delegate shares the same navigator and tracker.
            return ZenvoRixHorizontalListViewHolder(view, exploreCoordinator, tracker)
        }
    }
}
