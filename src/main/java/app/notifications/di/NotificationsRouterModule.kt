/*
 * Builds a RouterFeature around a FlowRouter through a companion factory; the abstract class
 * declares nothing itself.
 */
package app.notifications.di

import notificationsrouter.RouterFeature
import app.navigation2.FlowRouter as Router

abstract class NotificationsRouterModule {

    companion object RouterFactory {

        fun createRouterFeature(router: Router): RouterFeature {
            return RouterFeature(router)
        }
    }
}
