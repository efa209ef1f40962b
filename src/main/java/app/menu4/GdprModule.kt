/*
 * Wires the GDPR consent feature into the app: initialize() logs a trace and hands
 * GdprComponentHolder a lambda that, when invoked, builds a GdprDependencies through
 * ComponentFactory.lazyDependencies. GdprDependencies answers each request by reading appComponent
 * or InteractorLocator at the moment of the read. It also supplies three callback objects: one
 * opens the consent dialog through the privacy controller, one times the GVL startup stage, and
 * one switches the FULL and SPLASH startup timers when the screen is accepted or dismissed.
 * getGdprComponent fetches the holder's component through a LazyFactory wrapper.
 */
package app.menu4

import coroutines.CoroutinesDispatchersProvider
import androidx.appcompat.app.AppCompatActivity
import ads.state.AdStateProvider
import ads3.InteractorLocator
import analytics.AnalyticsLogger
import app.consent2.VendorListStore
import injection.appComponent
import injection.component
import app.logging.Logger
import app.privacy.ConsentType
import app.registry.Initializable
import app.splash.ListenerRegistry
import app.startup.timing.StartupStage
import app.startup.timing.StartupTimerRegistry
import app.store.StoreFactory
import app.terms.session.UserUISessionStorage as UserUiSessionStorage
import gdpr.api.GdprDialog
import gdpr.api.GdprScreenState
import gdpr.api.GvlLoaderListener
import interstitial.onstart.di.InterstitialLoaderDependencies
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.gdpr.data.GdprApi
import resources.ResourceProvider
import lazyinit.LazyFactory
import app.gdpr2.GdprComponent
import app.gdpr2.GdprComponentHolder

class GdprModule : Initializable {
    /**
     * createGdprComponent runs only when the LazyFactory wrapper calls this lambda, so the holder
     * is not asked for a component when GdprModule is constructed.
     */
    private val gdprComponent = LazyFactory.create {
        createGdprComponent()
    }

    private fun createGdprComponent(): GdprComponent {
        return GdprComponentHolder.getComponent()
    }

    /**
     * hostedFragmentProvider also goes through this method, so both callers read the same wrapper.
     */
    fun getGdprComponent(): GdprComponent {
        return gdprComponent.value
    }

    /** The splash reaches the consent container's builder through the GDPR component. */
    fun hostedFragmentProvider(): GdprComponent = getGdprComponent()

    /**
     * A lambda is registered instead of a built object, so createGdprFactory runs only when
     * GdprComponentHolder invokes it.
     */
    private fun registerGdpr() {
        GdprComponentHolder.setDependencies {
            createGdprFactory()
        }
    }

    /**
     * Every member is a getter, so each read fetches its value from appComponent or
     * InteractorLocator at that moment. The holder is stored, but none of the shown members read
     * it.
     */
    class GdprDependencies(
        private val holder: DependencyHolder<gdpr.di.GdprDependencies>
    ) : gdpr.di.GdprDependencies {
        /**
         * The returned lambda reads supportUrl only when it is invoked, so the label follows the
         * interactor's URL at call time rather than at the time of the property read.
         */
        override val labelProvider: () -> String
            get() = {
                this.supportUrl
            }

        private val supportUrl: String
            get() = InteractorLocator.getInteractor().supportUrl

        /**
         * Each invocation builds a new GdprScreenCallbacks bound to the activity it is given.
         */
        override val dialogFactory: (AppCompatActivity) -> GdprDialog
            get() = { activity ->
                createPrivacyScreen(activity)
            }

        private fun createPrivacyScreen(activity: AppCompatActivity): GdprDialog {
            return GdprScreenCallbacks(activity)
        }

        override val consentStorage: VendorListStore
            get() = appComponent.analyticsVendorRepository

        override val analytics: AnalyticsLogger
            get() = appComponent.innerAnalytic.innerEventsTracker

        override val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
            get() = appComponent.coroutinesDispatchersProvider

        override val resourcesProvider: ResourceProvider
            get() = appComponent.resourcesProvider

        override val storeFactory: StoreFactory
            get() = appComponent.storeFactory

        /**
         * A new GdprConsentNavigator is created on every read. It holds no state, and openConsent
         * asks the privacy controller to accept the GDPR dialog.
         */
        override val gdprConfig: GdprScreenState
            get() = GdprConsentNavigator()

        override val gdprRouter: GvlLoaderListener
            get() = GdprGvlCallbacks()

        override val gdprApi: GdprApi
            get() = appComponent.retrofit.rest.value

        private class GdprConsentNavigator : GdprScreenState {

            override fun openConsent() {
                appComponent.privacyController.acceptDialog(ConsentType.GDPR)
            }
        }

        private class GdprGvlCallbacks : GvlLoaderListener {

            /**
             * The timer is started only when it is currently stopped, so a second onStart while
             * the GVL timer is still running does not restart it.
             */
            override fun onStart() {
                val stoppedTimer = StartupTimerRegistry
                    .isStopped(StartupStage.GVL)

                if (stoppedTimer) {
                    StartupTimerRegistry.start(StartupStage.GVL)
                }
            }

            override fun onLoaded() {
                StartupTimerRegistry
                    .stopIfRunning(StartupStage.GVL)
            }
        }

        /**
         * Both lookups use !!, so constructing this object throws NullPointerException unless the
         * activity provides both ActivityComponent and InterstitialLoaderDependencies.
         */
        private class GdprScreenCallbacks(activity: AppCompatActivity) : GdprDialog {

            private val splashTimersController: ListenerRegistry = activity
                .component<ActivityComponent>()!!
                .splashTimersController

            private val userUiSessionStorage: UserUiSessionStorage = activity
                .component<InterstitialLoaderDependencies>()!!
                .userUISessionStorage

            /**
             * Stores the "privacy.shown" flag in session storage first, then deactivates the FULL
             * and SPLASH stage timers and tells the splash controller they were deactivated.
             */
            override fun onAccepted() {
                userUiSessionStorage.put("privacy.shown", true)

                StartupTimerRegistry.deactivate(StartupStage.FULL)
                StartupTimerRegistry.deactivate(StartupStage.SPLASH)
                splashTimersController.notifyDeactivated()
            }

            /**
             * Reverses the timer changes made by onAccepted. It does not touch the "privacy.shown"
             * flag.
             */
            override fun onDismissed() {
                StartupTimerRegistry.activate(StartupStage.FULL)
                StartupTimerRegistry.activate(StartupStage.SPLASH)
                splashTimersController.notifyActivated()
            }
        }
    }

    /**
     * ComponentFactory.lazyDependencies supplies the holder that is passed to createGdprScope.
     */
    private fun createGdprFactory(): gdpr.di.GdprDependencies {
        return ComponentFactory.lazyDependencies { holder ->
            createGdprScope(holder)
        }
    }

    private fun createGdprScope(holder: DependencyHolder<gdpr.di.GdprDependencies>): gdpr.di.GdprDependencies {
        return GdprDependencies(holder = holder)
    }

    override fun initialize() {
        Logger.trace()
        registerGdpr()
    }
}
