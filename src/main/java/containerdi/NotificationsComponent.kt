package containerdi

import analytics.AnalyticsLogger
import app.experiments3.NotificationsCountScreenConfig
import app.fragment.injection.Injector
import app.notifications.di.NotificationsRouterModule
import app.notifications.di.NotificationsScreenComponent
import app.notifications.di.NotificationsScreenDependencies
import app.notifications.di.NotificationsScreenFactory
import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.RouterModule
import coordination.Coordinator
import maindi.NotificationsMainDependencies
import mobi.garlavel.notificationsscreen.impl.ui.container.NotificationsScreenContainer

/**
 * The notifications screen's container graph ([NotificationsScreenComponent]): its own navigation
 * stack, the main (permission) screen it starts on, and that screen's dependencies read from the
 * [NotificationsScreenDependencies] the host hands over. Put together by hand, as Dagger would.
 */
object NotificationsComponent {

    fun builder(): Builder = Builder()

    class Builder {
        fun dependencies(dependencies: NotificationsScreenDependencies): NotificationsScreenComponent =
            NotificationsComponentImpl(dependencies)
    }
}

private class NotificationsComponentImpl(
    private val dependencies: NotificationsScreenDependencies
) : NotificationsScreenComponent, NotificationsMainDependencies {

    private val cicerone = RouterModule.createCicerone()

    override fun inject(fragment: NotificationsScreenContainer) {
        val router = RouterModule.getRouter(cicerone)
        fragment.navigatorHolder = RouterModule.getNavigatorHolder(cicerone)
        fragment.fragmentFactory = BuilderFragmentFactory(setOf(NotificationsScreenFactory.createScreen(this)))
        fragment.screenProvider = dependencies.activityToRouterFactory
        fragment.router = NotificationsRouterModule.createRouterFeature(router).router
        fragment.coordinator = Coordinator(router)
    }

    override val screenDependencies: NotificationsScreenDependencies
        get() = dependencies

    // The host's dependencies carry neither; both come from the app component, as other features read them.
    override val analyticsLogger: AnalyticsLogger
        get() = Injector.getAppComponent().innerAnalytic.innerEventsTracker

    override val screenConfig: NotificationsCountScreenConfig
        get() = Injector.getAppComponent().messageProvider.notificationsScreenExperiment
}
