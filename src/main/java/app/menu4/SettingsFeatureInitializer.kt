/*
 * Registers with GalleryDialogsComponentHolder a provider of SettingsDependencies, built through
 * ComponentFactory.lazyDependencies. Besides dispatchers, resources and the store factory taken
 * from Injector.appComponent, it supplies a screen factory that wraps an activity's
 * settingsUserProfileProvider in a StatusReporter. Status writes and reads then go straight to
 * that provider.
 */
package app.menu4

import androidx.appcompat.app.AppCompatActivity
import coroutines.CoroutinesDispatchersProvider
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.status.StatusReporter
import app.status.StatusUpdater
import app.store.StoreFactory
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import mobi.garlavel.di.component.ActivityComponent
import resources.ResourceProvider
import settings.privacy.gallery.GalleryDialogsComponent
import settings.privacy.gallery.GalleryDialogsComponentHolder
import activity.di.SettingsDependencies

class SettingsFeatureInitializer : Initializable {

    override fun initialize() {
        Logger.logInit()
        registerComponent()
    }

    private fun registerComponent() {
        // Passes a lambda, so buildComponent runs only when the holder calls it, not during
        // initialize.
        GalleryDialogsComponentHolder.setDependencies { buildComponent() }
    }

    private fun buildComponent(): SettingsDependencies {
        return ComponentFactory.lazyDependencies { buildComponentFor(it) }
    }

    private fun buildComponentFor(holder: DependencyHolder<SettingsDependencies>): SettingsDependencies {
        return SettingsDependenciesImpl(
            holder = holder
        )
    }

    private class SettingsDependenciesImpl(
        private val holder: DependencyHolder<SettingsDependencies>
    ) : SettingsDependencies {

        override val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
            get() = Injector.appComponent.coroutinesDispatchersProvider

        override val resourcesProvider: ResourceProvider
            get() = Injector.appComponent.resourcesProvider

        override val storeFactory: StoreFactory
            get() = Injector.appComponent.storeFactory

        /**
         * This is a function, not a property: each call returns a bound reference to
         * createProfileController, and each use of that reference builds a new
         * SettingsProfileController.
         */
        override fun screenFactory(): (AppCompatActivity) -> StatusReporter =
            this::createProfileController

        private fun createProfileController(activity: AppCompatActivity): StatusReporter {
            return SettingsProfileController(activity = activity)
        }

        private class SettingsProfileController(
            activity: AppCompatActivity
        ) : StatusReporter {

            /**
             * Resolved once at construction. The !! throws NullPointerException if Injector has no
             * activity component for this activity, so that component must exist before the
             * factory is used.
             */
            private val profileProvider: StatusUpdater =
                Injector.getActivityComponent(activity)!!.settingsUserProfileProvider

            override fun reportStatus(status: String) {
                // Forwards the string unchanged, with no check for empty or repeated values.
                profileProvider.setStatus(status)
            }

            /**
             * Suspends for as long as fetchStatus does and passes its result through, including
             * null.
             */
            override suspend fun requestStatus(): String? {
                return profileProvider.fetchStatus()
            }
        }
    }

    /**
     * Read from GalleryDialogsComponentHolder on each access.
     */
    val component: GalleryDialogsComponent
        get() = GalleryDialogsComponentHolder.getComponent()
}
