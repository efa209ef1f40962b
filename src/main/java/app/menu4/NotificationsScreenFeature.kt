package app.menu4

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.fragment.injection.Injector
import app.logging.Logger
import app.notifications.di.NotificationsScreenDependencies
import app.onboarding.OnboardingEvents
import app.registry.Initializable
import app.store.StoreFactory
import cache.PrefsEditor
import dispatchers.CoroutinesDispatchersProvider
import mobi.garlavel.notificationsscreen.impl.ui.container.NotificationsScreenContainer
import navigation.NavigationProvider
import notifications.NotificationsListener
import notifications.NotificationsScreen
import notificationsapi.RouterDependencies
import resources.ResourceProvider

/**
 * Registers the notifications (permission) screen of the onboarding: its dependencies are read
 * from the app component, and [component] hands out the screen ScreenFactory shows.
 */
class NotificationsScreenFeature : Initializable {

    private val dependencies: NotificationsScreenDependencies by lazy { NotificationsScreenDeps() }

    fun component(): Component = Component()

    override fun initialize() {
        Logger.onInitialize()
    }

    inner class Component {
        /** A new container builder on each call, over the feature's one dependencies object. */
        fun ratingManager(): NotificationsScreen =
            NotificationsScreen { NotificationsScreenContainer.factory(dependencies) }
    }

    private class NotificationsScreenDeps : NotificationsScreenDependencies {

        // The screen reads no member of these two; they are the host's hand-over points.
        override val navigationProvider: NavigationProvider = object : NavigationProvider {}

        override val routerDependencies: RouterDependencies = object : RouterDependencies {}

        override val context: Context
            get() = Injector.getAppComponent().context

        override val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
            get() = Injector.getAppComponent().coroutinesDispatchersProvider

        override val prefsEditor: PrefsEditor
            get() = Injector.getAppComponent().prefs

        override val resourcesProvider: ResourceProvider
            get() = Injector.getAppComponent().resourcesProvider

        override val storeFactory: StoreFactory
            get() = Injector.getAppComponent().storeFactory

        /** Each call builds a new listener bound to the given activity. */
        override val activityToRouterFactory: (AppCompatActivity) -> NotificationsListener
            get() = { activity -> NotificationsScreenListener(activity) }
    }

    /**
     * The host side of the screen: when the screen is done, the activity's onboarding goes on. A
     * denial needs nothing more from the host, the screen's store keeps the answer. Reads the
     * activity component in its constructor (the !! throws for an activity without one).
     */
    class NotificationsScreenListener(activity: AppCompatActivity) : NotificationsListener {

        private val onboardingInteractions: OnboardingEvents =
            Injector.getActivityComponent(activity)!!.onboardingScreenInteractions

        override fun finish() {
            onboardingInteractions.emitComplete()
        }

        override fun onPermissionDenied() {
        }
    }
}
