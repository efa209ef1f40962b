/*
 * Wires the studio DI module into the app at startup. initialize prepares Logger and registers,
 * with StudioComponentHolder, a lambda that builds lazy dependencies. Those dependencies are
 * backed by DependenciesImpl, which forwards each member to Injector.getAppComponent(). Keyboard
 * controllers and gallery menu handlers come through small provider classes that look up an
 * activity's component when called. getComponent simply forwards to StudioComponentHolder.
 */
package app.studio.di

import mobi.garlavel.di.component.ActivityComponent
import app.activityresult.ActivityResultDispatcher
import ads.state.AdStateProvider
import app.analytics4.AnalyticsEventSender
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.bitmap.BitmapPoolHolder
import com.google.gson.Gson
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import app.logging.Logger
import app.explore.grid.ZenvoRixGridDependencies
import app.geo.request.GeoCriterion
import app.geo.request.GeoEventsTracker
import app.registry.Initializable
import app.fragment.injection.Injector
import app.deviceid.KeyboardController
import mobi.garlavel.menu.MenuItem as MenuItem2
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.rest.retrofit.Retrofit
import app.player.ExoPlayerFactory
import app.prefs.AppPreferences
import privacy2.PrivacyConsentChecker
import app.profile.ProfileMenuFlags
import app.studio.publish.PublicationContentCache
import resources.ResourceProvider
import app.store.StoreFactory
import studio.brilarix.StudioLimitsHelper

/**
 * initialize only registers the dependency source; obtaining the component goes through
 * getComponent or StudioComponentHolder.
 */
class StudioInitializer : Initializable {

    /**
     * Each member is a getter that calls Injector.getAppComponent() on every read, nothing is
     * cached. The app component must therefore be reachable whenever studio code reads a
     * dependency, not only when this object is created.
     */
    private class DependenciesImpl(private val holder: DependencyHolder<StudioDependencies>) :
        StudioDependencies {

        override val eventsTracker: ProfileMenuFlags
            get() = Injector.getAppComponent().profileMenuFlags()

        override val geoProvider: GeoEventsTracker
            get() = Injector.getAppComponent().appCriterion

        override fun api(): Retrofit.FunRestInterface =
            Injector.getAppComponent().retrofit.rest.value

        override val prefs: AppPreferences
            get() = Injector.getAppComponent().prefs

        override val studioParams: StudioParams
            get() = Injector.getAppComponent().campaignProvider.studioFeature

        override val context: Context
            get() = Injector.getAppComponent().context

        override val innerEventsTracker: AnalyticsEventSender
            get() = Injector.getAppComponent().innerAnalytic.innerEventsTracker

        override val resourcesProvider: ResourceProvider
            get() = Injector.getAppComponent().resourcesProvider

        override val exoPlayerFactory: ExoPlayerFactory
            get() = Injector.getAppComponent().exoPlayerFactory

        override val rxActivityResultManager: ActivityResultDispatcher
            get() = Injector.getAppComponent().rxActivityResultManager

        override val storeFactory: StoreFactory
            get() = Injector.getAppComponent().storeFactory

        override val analytics: PublicationContentCache
            get() = Injector.getAppComponent().statusProvider

        override val gson: Gson
            get() = Injector.getAppComponent().gson

        /**
         * A new stateless KeyboardControllerProviderImpl is created on every read.
         */
        override val keyboardControllerProvider: KeyboardControllerProvider
            get() = KeyboardControllerProviderImpl()

        override val studioCriterion: StudioLimitsHelper
            get() = Injector.getAppComponent().studioCriterion

        override val authSessionManager2: PrivacyConsentChecker
            get() = Injector.getAppComponent().authSessionManager

        override val coroutinesDispatchersProvider2: AdStateProvider
            get() = Injector.getAppComponent().coroutinesDispatchersProvider

        override fun getConfig(): BitmapPoolHolder = Injector.getAppComponent().imageLoader

        override fun getGeoCriterion(): GeoCriterion {
            return Injector.getAppComponent().geoCriterion
        }

        /**
         * Returns a new stateless factory on each call.
         */
        override fun getMonoGalleryMenuHandlerFactory(): MonoGalleryMenuHandlerFactory {
            return MonoGalleryMenuHandlerFactoryImpl()
        }

        private class KeyboardControllerProviderImpl : KeyboardControllerProvider {
            override fun getKeyboardController(activity: AppCompatActivity): KeyboardController {
                // The !! throws NullPointerException if Injector has no activity component for
                // this activity.
                return Injector.getActivityComponent(activity)!!.keyboardController
            }
        }

        private class MonoGalleryMenuHandlerFactoryImpl : MonoGalleryMenuHandlerFactory {
            /**
             * Each call creates a handler bound to the given activity.
             */
            override fun getMonoGalleryMenuHandler(activity: AppCompatActivity): MonoGalleryMenuHandler {
                return MonoGalleryMenuHandlerImpl(activity)
            }

            /**
             * Keeps the activity so that handle can fetch its component at the moment the gallery
             * action happens.
             */
            private class MonoGalleryMenuHandlerImpl(private val activity: AppCompatActivity) :
                MonoGalleryMenuHandler {
                override fun handle(monoGalleryIntentInfo: MonoGalleryIntentInfo) {
                    // Throws NullPointerException if the activity's component is not an
                    // ZenvoRixGridDependencies. The gallery info is forwarded with MY_PROFILE,
                    // behind a login check.
                    Injector.getActivityComponent(activity)!!
                        .menuController.openPageWithCheckForLogin(
                            MenuItem2.PROFILE,
                            monoGalleryIntentInfo
                        )
                }
            }
        }
    }

    private fun setupDependencies() {
        // Registers a lambda rather than an instance, so createLazyDependencies runs only when
        // StudioComponentHolder invokes it.
        StudioComponentHolder.setDependencies { createLazyDependencies() }
    }

    private fun createLazyDependencies(): StudioDependencies {
        // lazyDependencies hands its DependencyHolder to createDependencies, which wraps it in
        // DependenciesImpl.
        return ComponentFactory.lazyDependencies { createDependencies(dependencies = it) }
    }

    private fun createDependencies(dependencies: DependencyHolder<StudioDependencies>): StudioDependencies {
        return DependenciesImpl(dependencies)
    }

    fun getComponent(): StudioComponent {
        return StudioComponentHolder.getComponent()
    }

    override fun initialize() {
        // Logger is prepared before the dependency source is registered.
        Logger.prepare()
        setupDependencies()
    }
}
