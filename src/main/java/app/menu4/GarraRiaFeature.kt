/*
 * Fills GarraRiaDependencies with app services: analytics, context, preferences, resources, the
 * store factory and the notifications controller. initialize gives GarraRiaComponentHolder a
 * lambda that builds GarraRiaDeps through ComponentFactory.lazyDependencies. Besides plain
 * lookups, the dependencies carry a factory that wraps an activity in a GarraRiaPopupController.
 * That controller completes onboarding and records when the popup was shown.
 */
package app.menu4

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import analytics.AnalyticsLogger
import ads.state.AdStateProvider
import cache.PrefsEditor
import resources.ResourceProvider
import app.onboarding.OnboardingEvents
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import garraria.notifications.NotificationsController
import garraria.notifications.NotificationsListener
import garraria.GarraRiaComponent
import garraria.GarraRiaComponentHolder
import garraria.di.GarraRiaDependencies

/**
 * Registers push-reminder dependencies. The factory runs only when GarraRiaComponentHolder
 * asks for it.
 */
class GarraRiaFeature : Initializable {

    private fun registerGarraRia() {
        GarraRiaComponentHolder.setDependencies {
            createGarraRiaComponentHolder()
        }
    }

    private fun createGarraRiaComponentHolder(): GarraRiaDependencies =
        ComponentFactory.lazyDependencies { holder ->
            createGarraRiaDeps(holder)
        }

    private fun createGarraRiaDeps(holder: DependencyHolder<GarraRiaDependencies>): GarraRiaDependencies {
        return GarraRiaDeps(holder)
    }

    fun getComponent(): GarraRiaComponent = GarraRiaComponentHolder.getComponent()

    override fun initialize() {
        Logger.onInitialize()
        this.registerGarraRia()
    }

    /**
     * Getters go through Injector.getAppComponent on each read, so this object caches nothing.
     */
    private class GarraRiaDeps(
        private val holder: DependencyHolder<GarraRiaDependencies>
    ) : GarraRiaDependencies {

        override val analytics: AnalyticsLogger
            get() = Injector.getAppComponent().innerAnalytic.innerEventsTracker

        override val context: Context
            get() = Injector.getAppComponent().context

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.getAppComponent().coroutinesDispatchersProvider
        override val prefsEditor: PrefsEditor
            get() = Injector.getAppComponent().prefs

        override val resourcesProvider: ResourceProvider
            get() = Injector.getAppComponent().resourcesProvider

        override val storeFactory: StoreFactory
            get() = Injector.getAppComponent().storeFactory

        /**
         * Returns a new lambda per read, and every call of it builds a separate controller for the
         * given activity.
         */
        override val popupControllerFactory: (AppCompatActivity) -> NotificationsListener
            get() = { activity -> createPopupController(activity) }

        override val notificationsController: NotificationsController
            get() = Injector.getAppComponent().notificationsController()

        private fun createPopupController(activity: AppCompatActivity): NotificationsListener {
            return GarraRiaPopupController(activity)
        }
    }

    class GarraRiaPopupController(activity: AppCompatActivity) :
        NotificationsListener {

        /**
         * Resolved once, when the controller is built. The !! throws NullPointerException if the
         * activity has no activity component, so the factory must only be called with activities
         * that have one.
         */
        private val onboardingInteractions: OnboardingEvents =
            Injector.getActivityComponent(activity)!!.onboardingScreenInteractions

        /**
         * Emits completion on the activity-scoped onboarding events captured at construction.
         */
        override fun completeOnboarding() {
            onboardingInteractions.emitComplete()
        }

        /**
         * Stores the current wall-clock time in milliseconds under the key
         * PUSH_REMINDER_POPUP_LAST_SHOWN_TIME in the app preferences.
         */
        override fun markShown() {
            Injector.getAppComponent().prefs.putLong2(
                "PUSH_REMINDER_POPUP_LAST_SHOWN_TIME",
                System.currentTimeMillis()
            )
        }
    }
}
