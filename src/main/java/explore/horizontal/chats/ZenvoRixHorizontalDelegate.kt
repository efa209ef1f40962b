/*
 * Registers the horizontal chat section with a class-bound adapter. Items of type
 * HorizontalChatItem get holders built from the horizontal list layout. Each holder receives the
 * same navigator, search submitter, analytics sender and chat opener passed to this delegate.
 */
package explore.horizontal.chats

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import app.analytics4.AnalyticsEventSender
import app.explore.recentsearch.RecentSearchSubmitter
import app.navigation4.TagNavigator
import co.briroto.x.R
import messenger.chat.ChatOpenController

class ZenvoRixHorizontalDelegate(
    exploreCoordinator: TagNavigator,
    textGrabber: RecentSearchSubmitter,
    tracker: AnalyticsEventSender,
    openChatInteraction: ChatOpenController
) : ClassBoundAdapter<HorizontalChatItem, HorizontalChatViewHolder>(
    modelClass = HorizontalChatItem::class.java,
    producer = createViewHolderFactory(R.layout.explore_two_horizontal_list_element) {
        HorizontalChatViewHolder(
            view = it,
            exploreCoordinator = exploreCoordinator,
            textGrabber = textGrabber,
            tracker = tracker,
            openChatInteraction = openChatInteraction
        )
    }
)
