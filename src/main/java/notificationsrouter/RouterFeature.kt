package notificationsrouter

import app.navigation2.FlowRouter

/** The notifications screen's own navigation stack, as NotificationsRouterModule hands it out. */
class RouterFeature(val router: FlowRouter)
