package appsflyer

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsWrapper
import app.device.DeviceInfo
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import javax.inject.Singleton
import navigation.Navigator

/**
 * The app's attribution logger: the startup tasks start it, watch the process lifecycle and log
 * the first start through it, and the main screen's deep-link handler reports each launch to it and
 * listens to it for the links that attribution resolves. AppsFlyer's SDK is not part of the build
 * (as for [AppsFlyerRevenueManager]), so its events go out through the app's analytics tracker and
 * no attribution link ever arrives.
 */
@Singleton
class AppsFlyerLogger @Inject constructor(
    context: Context,
    private val tracker: AnalyticsTracker = AnalyticsWrapper,
) : Navigator {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Like the SDK, nothing is sent before start(). */
    @Volatile
    private var started = false

    fun start() {
        started = true
    }

    /**
     * Links resolved by attribution (deferred deep links). Without the SDK there are none, so the
     * stream completes at once.
     */
    fun deepLinkIntents(): Observable<Intent> = Observable.empty()

    /** An app opened by a link (the splash's view intent) counts as a launch of that screen. */
    override fun onViewIntent(activity: Activity) = trackLaunch(activity)

    fun trackLaunch(activity: Activity) {
        send(AnalyticsEvent(EVENT_LAUNCH) { putString(PARAM_SCREEN, activity.javaClass.simpleName) })
    }

    /**
     * Each return of the app to the foreground counts as a session. The observer is added on the
     * main thread, as the lifecycle requires, whichever thread calls this.
     */
    fun observeLifecycle() {
        DeviceInfo.runOnUiThread {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    send(AnalyticsEvent(EVENT_SESSION))
                }
            })
        }
    }

    /**
     * Sent once per install: the mark is stored only when the event could go out, so a call before
     * start() leaves it for a later start.
     */
    fun logFirstStart() {
        if (!started || prefs.getBoolean(KEY_FIRST_START_LOGGED, false)) {
            return
        }
        prefs.edit().putBoolean(KEY_FIRST_START_LOGGED, true).apply()
        send(AnalyticsEvent(EVENT_FIRST_START))
    }

    private fun send(event: AnalyticsEvent) {
        if (started) {
            tracker.track(event)
        }
    }

    private companion object {
        const val PREFS_NAME = "appsflyer_logger"
        const val KEY_FIRST_START_LOGGED = "first_start_logged"
        const val EVENT_LAUNCH = "af_launch"
        const val EVENT_SESSION = "af_session"
        const val EVENT_FIRST_START = "af_first_start"
        const val PARAM_SCREEN = "screen"
    }
}
