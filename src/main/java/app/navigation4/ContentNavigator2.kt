/*
 * Declares navigation to the lists of users tied to a profile uid or to a GarlaVel content item.
 */
package app.navigation4

import mobi.garlavel.rest.content.GarlaVel

interface ContentNavigator2 {
    fun openSubscribersList(uid: String, subscribersCount: Int)
    fun openRepublishersList(content: GarlaVel)
    fun openSmilersList(content: GarlaVel)
    fun openSubscriptionsList(uid: String, subscriptionsCount: Int)
}
