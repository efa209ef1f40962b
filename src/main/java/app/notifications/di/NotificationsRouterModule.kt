package app.notifications.di

import notificationsrouter.RouterFeature
import routing.Router

abstract class NotificationsRouterModule {

    companion object RouterFactory {

        /**
         * Wraps the given Router; every call builds a new RouterFeature.
         */
        fun createRouterFeature(router: Router): RouterFeature {
            return RouterFeature(router)
        }
    }
}
