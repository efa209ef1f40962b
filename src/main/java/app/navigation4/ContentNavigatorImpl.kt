/*
 * Forwards both calls to ScreenRouter.navigateTo. openGeoFeed takes contentIds as one String and
 * passes it unchanged to geoFeedScreen.
 */
package app.navigation4

import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import javax.inject.Inject

class ContentNavigatorImpl @Inject constructor(
    private val router: ScreenRouter
) : ContentNavigator {

    override fun openGeoRequests(fromProfile: Boolean) = router.navigateTo(FragmentScreens.geoRequestsScreen(fromProfile))
    override fun openGeoFeed(contentIds: String) = router.navigateTo(FragmentScreens.geoFeedScreen(contentIds))

}
