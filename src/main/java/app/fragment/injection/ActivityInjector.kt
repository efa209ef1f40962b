/*
 * Injects activities as Android creates them: each GarlaVelActivity gets a stored activity
 * component, and the fragment injector is attached to it. The constructor registers a tracker that
 * only queues created AppCompatActivity instances, because no app component exists yet.
 * init(component) then swaps the tracker for AttachCallbacks, injects the queue and clears it.
 * From then on, creation injects and destruction releases. Components live in a weak map keyed by
 * activity and read through getActivityComponent, while classes in bypassedActivities are left to
 * injectReflectively.
 */
package app.fragment.injection

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.common.bans.user.BanMonoGalleryActivity
import com.common.captcha.presentation.activity.DialogCaptchaActivity
import com.common.debugpanel.DebugPanelActivity
import com.common.debugpanel.ads.AdsDebugPanelActivity
import com.common.gallery.tag.TagsEditActivity
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import com.common.main.MenuActivity
import com.common.messenger.MessengerBaseActivity
import com.common.notifications.fullscreen.FullscreenBubbleNotificationActivity
import com.common.notifications.fullscreen.FullscreenNotificationActivity
import com.common.notifications.handlers.debug.DebugNotificationsActivity
import com.common.onboarding.main.OnboardingActivity
import com.common.permission.PermissionActivity
import com.common.profile.experience.MemeExperienceActivity
import com.common.profile.settings.common.ProfileSettingsActivity
import com.common.profile.settings.common.notifications.NotificationSettingsActivity
import com.common.profile.settings.common.phone.PhoneSettingsActivity
import com.common.social.auth.AuthActivity
import com.common.social.auth.login.email.reset.EmailPasswordResetActivity
import com.common.social.share.ShareActivity
import com.common.splash.StartActivity
import com.common.support.SupportActivity
import java.util.ArrayList
import java.util.WeakHashMap
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.di.component.AppComponent
import mobi.garlavel.profile.EmailActionActivity
import mobi.garlavel.splash.SplashActivity
import app.logging.Logger
import app.lifecycle2.ActivityLifecycleCallbacksAdapter
import kotlin.reflect.KClass

class ActivityInjector(
    application: Application,
    private val componentFactory: DiComponentFactory
) {
    // Skipped by the lifecycle callbacks; these are injected through injectReflectively
    private val bypassedActivities: Set<KClass<out Activity>> = setOf(
        ProfileSettingsActivity::class,
        OnboardingActivity::class,
        SupportActivity::class,
        MenuActivity::class,
        InterstitialSeparatedActivity::class
    )

    /**
     * Keys are held weakly, so an entry that releaseActivity never removes does not stop its
     * activity from being collected. Both places that store an entry store only GarlaVelActivity
     * instances.
     */
    private val activityComponents: MutableMap<Activity, ActivityComponent> =
        WeakHashMap()
    /**
     * Filled only between construction and init. A destroyed activity is removed again, so init
     * injects only activities that were still alive.
     */
    private val pendingActivities: MutableList<AppCompatActivity> = ArrayList()
    /**
     * One handler serves every activity. It is attached after injection and detached on
     * destruction, and Injector reads fragment components from it.
     */
    private val lifecycleHandler = FragmentComponentInjector(componentFactory)
    private val application: Application
    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks

    /**
     * Set only by init. Creating a component before init, in either injection path, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appComponent: AppComponent

    init {
        // Registering here means activities created after construction but before init are queued
        // rather than missed.
        lifecycleCallbacks = PendingActivityTracker()
        this.application = application
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun injectActivity(activity: AppCompatActivity) {
        // This is an exact class match, so a subclass of a bypassed activity is not bypassed and
        // takes the normal path.
        val isBypass = bypassedActivities.contains(activity::class)
        // A bypassed activity gets neither a component nor a fragment attachment here;
        // injectReflectively does both.
        if (isBypass) return

        val isGarlaVel = activity is GarlaVelActivity
        if (!isGarlaVel) {
            // A plain AppCompatActivity gets no activity component, but its fragments are still
            // handled.
            lifecycleHandler.attachToActivity(activity)
            return
        }

        val garlaVelActivity = activity as GarlaVelActivity
        val component = componentFactory.createActivityComponent(appComponent, garlaVelActivity)

        // Each branch smart-casts, so the matching inject overload is chosen at compile time. The
        // first matching type wins, so a subclass must be listed before its parent. Anything else
        // falls to the GarlaVelActivity overload.
        when (garlaVelActivity) {
            is AuthActivity -> component.inject(garlaVelActivity)
            is SplashActivity -> component.inject(garlaVelActivity)
            is MessengerBaseActivity -> component.inject(garlaVelActivity)
            is EmailPasswordResetActivity -> component.inject(garlaVelActivity)
            is EmailActionActivity -> component.inject(garlaVelActivity)
            is ShareActivity -> component.inject(garlaVelActivity)
            is StartActivity -> component.inject(garlaVelActivity)
            is NotificationSettingsActivity -> component.inject(garlaVelActivity)
            is DebugPanelActivity -> component.inject(garlaVelActivity)
            is AdsDebugPanelActivity -> component.inject(garlaVelActivity)
            is DebugNotificationsActivity -> component.inject(garlaVelActivity)
            is PermissionActivity -> component.inject(garlaVelActivity)
            is PhoneSettingsActivity -> component.inject(garlaVelActivity)
            is MemeExperienceActivity -> component.inject(garlaVelActivity)
            is TagsEditActivity -> component.inject(garlaVelActivity)
            is BanMonoGalleryActivity -> component.inject(garlaVelActivity)
            is DialogCaptchaActivity -> component.inject(garlaVelActivity)
            is SupportActivity -> component.inject(garlaVelActivity)
            is FullscreenNotificationActivity -> component.inject(garlaVelActivity)
            is FullscreenBubbleNotificationActivity -> component.inject(garlaVelActivity)
            else -> component.inject(garlaVelActivity)
        }
        // The entry is stored only after inject returns. If inject throws, no entry and no
        // fragment attachment are left behind.
        activityComponents[garlaVelActivity] = component
        lifecycleHandler.attachToActivity(garlaVelActivity)
    }

    private fun releaseActivity(activity: AppCompatActivity) {
        // Only GarlaVelActivity instances ever have entries. The fragment handler is detached for
        // every activity, including bypassed ones that were never attached.
        if (activity is GarlaVelActivity) {
            activityComponents.remove(activity)
        }
        lifecycleHandler.detachFromActivity(activity)
    }

    /**
     * WeakHashMap accepts a null key, and none is ever stored. A null activity, a non-GarlaVel
     * activity or a bypassed one not yet injected reflectively all yield null.
     */
    fun getActivityComponent(activity: Activity?): ActivityComponent? {
        return activityComponents[activity]
    }

    fun getLifecycleHandler(): FragmentComponentInjector {
        return lifecycleHandler
    }

    fun injectReflectively(activity: GarlaVelActivity) {
        Logger.trace()
        val isBypass = bypassedActivities.contains(activity::class)
        // Only bypassed classes are handled here; for any other class this call does nothing,
        // since those go through the lifecycle callback.
        if (isBypass) {
            // Created outside the try, so calling this before init throws instead of being logged.
            val component = componentFactory.createActivityComponent(appComponent, activity)
            try {
                // getDeclaredMethod searches only methods declared on the component's concrete
                // class, with a parameter type equal to the activity's runtime class. A subclass
                // or a missing overload throws NoSuchMethodException, which is logged and leaves
                // no entry and no fragment attachment.
                val method = component.javaClass.getDeclaredMethod("inject", activity.javaClass)
                method.isAccessible = true
                method.invoke(component, activity)
                activityComponents[activity] = component
                lifecycleHandler.attachToActivity(activity)
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
    }

    fun init(component: AppComponent) {
        appComponent = component
        // AttachCallbacks is registered before the tracker is removed, so there is no moment when
        // neither callback is registered.
        application.registerActivityLifecycleCallbacks(AttachCallbacks())
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // appComponent was set just above; injectActivity needs it for every GarlaVelActivity in
        // the queue.
        for (pending in pendingActivities) {
            injectActivity(pending)
        }
        // Activities injected from the queue are later released by AttachCallbacks when they are
        // destroyed.
        pendingActivities.clear()
    }

    private inner class AttachCallbacks : ActivityLifecycleCallbacksAdapter() {
        /**
         * Runs for every activity created after init. Activities that are not AppCompatActivity
         * are ignored in both callbacks.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is AppCompatActivity) {
                injectActivity(activity as AppCompatActivity)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity is AppCompatActivity) {
                releaseActivity(activity as AppCompatActivity)
            }
        }
    }

    // Collects activities created before the app component is available
    private inner class PendingActivityTracker : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is AppCompatActivity) {
                // Only AppCompatActivity instances are queued, matching what AttachCallbacks
                // handles later.
                pendingActivities.add(activity as AppCompatActivity)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity is AppCompatActivity) {
                pendingActivities.remove(activity as AppCompatActivity)
            }
        }
    }
}
