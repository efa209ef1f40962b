/*
 * Acts as the process-wide entry point for injection. init creates the ActivityInjector, which
 * starts queuing activities, and initSuspend later builds the app component and injects the queue.
 * Activity and fragment lookups and reflective injection all forward to that ActivityInjector, so
 * calling any of them before init throws UninitializedPropertyAccessException.
 */
package app.fragment.injection

import android.app.Activity
import androidx.fragment.app.Fragment
import com.common.app.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.process.ProcessLifecycleTracker
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.di.component.AppComponent
import mobi.garlavel.di.component.FragmentComponent

object Injector {
    /**
     * Volatile and written after appComponent, so a thread that reads true also sees the app
     * component.
     */
    @Volatile
    private var initialized = false

    private lateinit var activityInjector: ActivityInjector
    /**
     * Renamed on the JVM so the property getter does not clash with the explicit getAppComponent()
     * below.
     */
    @get:JvmName("appComponent")
    lateinit var appComponent: AppComponent
        private set
    private lateinit var diComponentFactory: DiComponentFactory

    @JvmStatic
    fun getActivityComponent(activity: Activity?): ActivityComponent? {
        return activityInjector.getActivityComponent(activity)
    }

    @JvmStatic
    fun getAppComponent(): AppComponent {
        return appComponent
    }

    @JvmStatic
    fun getFragmentComponent(fragment: Fragment?): FragmentComponent? {
        return activityInjector.getLifecycleHandler().getFragmentComponent(fragment)
    }

    @JvmStatic
    fun injectActivity(activity: GarlaVelActivity) {
        activityInjector.injectReflectively(activity)
    }

    @JvmStatic
    fun init(application: MainApplication, componentFactory: DiComponentFactory) {
        this.diComponentFactory = componentFactory
        activityInjector = ActivityInjector(application, componentFactory)
    }

    @JvmStatic
    fun requireActivityComponent(activity: Activity): ActivityComponent {
        // Turns a missing component into an exception that names the activity class.
        return getActivityComponent(activity)
            ?: throw IllegalArgumentException("Dagger component is null for activity: " + activity.javaClass.name)
    }

    @JvmStatic
    fun requireFragmentComponent(fragment: Fragment): FragmentComponent {
        return getFragmentComponent(fragment)
            ?: throw IllegalArgumentException("Dagger component is null for fragment: " + fragment.javaClass.name)
    }

    suspend fun initSuspend(
        application: MainApplication,
        lifecycleOwner: ProcessLifecycleTracker,
        isSyncRequired: Boolean
    ) {
        // Must be set before activityInjector.init, which reads it for every queued
        // GarlaVelActivity.
        appComponent =
            diComponentFactory.createAppComponent(application, lifecycleOwner)
        if (isSyncRequired) {
            // Waits until the pending activities are injected on the main thread
            coroutineScope {
                // Main.immediate runs inline when already on the main thread, and coroutineScope
                // does not return until this child finishes.
                launch(Dispatchers.Main.immediate) {
                    activityInjector.init(appComponent)
                }
            }
        } else {
            // Without sync, the queue is injected on the caller's thread.
            activityInjector.init(appComponent)
        }
        // Stays false if activityInjector.init throws.
        initialized = true
    }

    fun isInitialized(): Boolean {
        return initialized
    }
}
