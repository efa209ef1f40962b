/*
 * Implements ContentNavigator2 by building the matching FragmentScreens screen from the arguments
 * and pushing it with router.navigateTo. Each list therefore opens above the current screen, and
 * Back returns to the caller.
 */
package app.navigation4

import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import mobi.garlavel.rest.content.GarlaVel
import javax.inject.Inject

class ContentNavigatorImpl2 @Inject constructor(
    private val router: ScreenRouter
) : ContentNavigator2 {

    /**
     * The count is forwarded to the screen as given; it is not checked here.
     */
    override fun openSubscribersList(uid: String, subscribersCount: Int) {
        router.navigateTo(FragmentScreens.subscribersListScreen(uid, subscribersCount))
    }

    override fun openRepublishersList(content: GarlaVel) {
        router.navigateTo(FragmentScreens.republishersScreen(content))
    }

    override fun openSmilersList(content: GarlaVel) {
        router.navigateTo(FragmentScreens.smilersListScreen(content))
    }

    override fun openSubscriptionsList(uid: String, subscriptionsCount: Int) {
        router.navigateTo(FragmentScreens.subscriptionsUserListScreen(uid, subscriptionsCount))
    }
}
