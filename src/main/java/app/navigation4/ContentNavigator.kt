/*
 * Navigation contract for the geo requests and geo feed screens.
 */
package app.navigation4

interface ContentNavigator {

    fun openGeoRequests(fromProfile: Boolean)
    fun openGeoFeed(contentIds: String)

}
