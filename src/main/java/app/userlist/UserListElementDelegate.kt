/*
 * Binds UserListElement items to UserListElementHolder. The adapter is typed to that class, and
 * its view holder factory inflates explore_two_vertical_list_element and passes the five
 * constructor dependencies straight to each new holder.
 */
package app.userlist

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import app.analytics4.AnalyticsEventSender
import app.explore.recentsearch.RecentSearchSubmitter
import app.navigation.ProfileRouter
import avatar.UserAvatarLoader
import co.briroto.x.R
import deeplink.DeeplinkNavigator

/**
 * The constructor keeps none of its arguments as properties; they live only in the factory lambda.
 */
class UserListElementDelegate(
    deeplinkNavigator: DeeplinkNavigator,
    textGrabber: RecentSearchSubmitter,
    userNavigator: ProfileRouter,
    tracker: AnalyticsEventSender,
    userAvatarLoader: UserAvatarLoader
) : ClassBoundAdapter<UserListElement, UserListElementHolder>(
    UserListElement::class.java,
    createViewHolderFactory(
        R.layout.explore_two_vertical_list_element,
        { view ->
            UserListElementHolder(
                view,
                deeplinkNavigator,
                textGrabber,
                userNavigator,
                tracker,
                userAvatarLoader
            )
        }
    )
)
