/*
 * Holds the system splash screen on screen until ReadySignal has a value and privacy consent is
 * accepted. It finishes at once when it is not the task root, unless the launch intent asks to
 * skip that check. A SplashActivityController is created and attached in onCreate, receives every
 * lifecycle callback, and is detached and dropped in onDestroy. A custom FragmentFactory builds
 * three kinds of fragment from descriptors supplied by ComponentRegistry.
 */
package mobi.garlavel.splash

import javax.inject.Inject
import javax.inject.Named
import ads.core.AdLoaderProvider
import app.analytics.StartupAnalytics
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.registry.ComponentRegistry
import app.startup3.AppInitializer
import app.startup3.LifecycleActivity
import app.startup3.SplashActivityController
import app.settings.swap.SuspendDelay
import app.startup.timing.TimeToStartLogger
import app.feed3.FeedTypeProvider
import fragmentfeature.FragmentFeatureComponent
import fragmenthost.HostedFragmentComponent
import app.core.LaunchTracker
import mobi.garlavel.app.GarlaVelActivity
import ads3.DefaultNativeAdResources
import privacy.gdpr.PrivacyDialogController
import app.startup4.ReadySignal
import app.ads.cooldown.AdOnStartGate
import app.splash.DeepLinkRouter
import app.splash.ListenerRegistry
import app.splash.PulseAnimatable
import app.splash.SplashDelays
import app.splash.SplashInitializingBarrier
import app.splash.ViewIntentHandler

open class SplashActivity : GarlaVelActivity() {

    /**
     * Each dependency is wrapped in dagger.Lazy, so nothing behind it is built until get() is
     * called.
     */
    @Inject
    lateinit var timeToStartLogger: dagger.Lazy<TimeToStartLogger>

    @Inject
    lateinit var splashInitializingBarrier: dagger.Lazy<SplashInitializingBarrier>

    @Inject
    lateinit var deeplinkTracker: dagger.Lazy<ViewIntentHandler>

    @Inject
    lateinit var timersController: dagger.Lazy<ListenerRegistry>

    @Inject
    lateinit var splashProgressPresenter: dagger.Lazy<PulseAnimatable>

    @Inject
    lateinit var commonAnalytics: dagger.Lazy<StartupAnalytics>

    @Inject
    lateinit var splashTimeoutProvider: dagger.Lazy<SplashDelays>

    @Inject
    lateinit var rootMenuItemProvider: dagger.Lazy<FeedTypeProvider>

    @Inject
    lateinit var appRestartManager: dagger.Lazy<AdOnStartGate>

    @Inject
    lateinit var applicationController: dagger.Lazy<AppInitializer>

    @Inject
    @field:Named("features")
    lateinit var featuresSwapper: dagger.Lazy<SuspendDelay>

    @Inject
    @field:Named("experiments")
    lateinit var experimentsSwapper: dagger.Lazy<SuspendDelay>

    @Inject
    lateinit var privacyDialogController: dagger.Lazy<PrivacyDialogController>

    @Inject
    lateinit var openSourceController: dagger.Lazy<LaunchTracker>

    @Inject
    lateinit var startIntentHandler: dagger.Lazy<DeepLinkRouter>

    /**
     * Resolved on first access, which happens inside the fragment factory when a fragment is
     * created or restored.
     */
    private val hostedFragmentComponent: HostedFragmentComponent by lazy {
        ComponentRegistry
            .hostedFragmentModule()
            .hostedFragmentProvider()
            .hostedFragmentComponent()
    }

    private val adLoaderComponent: AdLoaderProvider by lazy {
        ComponentRegistry
            .privacyFeature
            .getComponent()
            .getAdLoaderProvider()
    }

    private val fragmentFeatureComponent: FragmentFeatureComponent by lazy {
        ComponentRegistry
            .fragmentFeatureModule()
            .fragmentFeatureProvider()
            .fragmentFeatureComponent()
    }

    /**
     * Set before super.onCreate and cleared in onDestroy; every lifecycle override dereferences it
     * with !!.
     */
    private var activityController: LifecycleActivity? = null

    private fun shouldIgnoreTaskRootCheck(): Boolean {
        return intent.getBooleanExtra("ignoreTaskRootCheck", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        // The factory must be installed before super.onCreate, because the fragment manager
        // restores saved fragments there and would otherwise use the default factory.
        supportFragmentManager.setFragmentFactory(object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                val cls = FragmentFactory.loadFragmentClass(classLoader, className)
                // A requested class that matches a descriptor's fragmentClass is built by that
                // descriptor; any other class falls back to the default instantiation.
                return when {
                    cls == hostedFragmentComponent.descriptor().fragmentClass.java -> {
                        hostedFragmentComponent.descriptor().createFragment()
                    }
                    cls == adLoaderComponent.getAdLoader().fragmentClass.java -> {
                        adLoaderComponent.getAdLoader().createFragment()
                    }
                    cls == fragmentFeatureComponent.descriptor().fragmentClass.java -> {
                        fragmentFeatureComponent.descriptor().createFragment()
                    }
                    else -> super.instantiate(classLoader, className)
                }
            }
        })
        // The controller is attached before super.onCreate, so it exists for every later callback,
        // including the onDestroy that follows the early finish below.
        val controller = SplashActivityController(this)
        activityController = controller
        controller.attach()
        super.onCreate(savedInstanceState)
        // The condition is checked before each frame is drawn. For example, a ready signal with
        // consent still false keeps the splash visible.
        splashScreen.setKeepOnScreenCondition {
            !ReadySignal.hasValue() || !privacyDialogController.get().consentAccepted.get()
        }
        // When the activity is launched into an existing task that it does not root, it simply
        // closes unless the ignoreTaskRootCheck extra (default false) is true. The early return
        // skips the layout and controller.create, but onDestroy still calls destroy and detach.
        if (!isTaskRoot && !shouldIgnoreTaskRootCheck()) {
            finish()
            return
        }
        setContentView(DefaultNativeAdResources.instance.splashLayoutId)
        activityController!!.create(savedInstanceState)
    }

    override fun onDestroy() {
        // Teardown runs before super.onDestroy, and nulling the field releases the controller from
        // this activity.
        activityController!!.destroy()
        activityController!!.detach()
        activityController = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as shouldIgnoreTaskRootCheck, see the new
        // intent instead of the launch intent.
        setIntent(intent)
        activityController!!.newIntent(intent)
    }

    override fun onPause() {
        // Pause and stop are forwarded before super, while start and resume are forwarded after
        // it, so the controller mirrors the activity's own ordering.
        activityController!!.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        activityController!!.resume()
    }

    override fun onStart() {
        super.onStart()
        activityController!!.start()
    }

    override fun onStop() {
        activityController!!.stop()
        super.onStop()
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On every other version the requested value passes through unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Orientation requests are ignored on Android 8.0 (API 26)
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    companion object
}
