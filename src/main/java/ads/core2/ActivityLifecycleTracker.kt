package ads.core2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import app.ads4.AdsSdk
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * The ad SDK's process-wide state that initializeSdk sets up and every request reads: the keys,
 * the advertising id, the shown activity (weakly held), the launch time and this instance's id.
 */
object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    @JvmField
    var api: String = ""

    @JvmField
    var publisher: String = ""

    /** The placeholder (zero id, tracking limited) until initializeSdk has read the real one. */
    @Volatile
    @JvmField
    var advertisingIdInfo: AdvertisingIdClient.Info = advertisingInfo

    /** The default shared preferences, where the consent screen stores the IAB keys. */
    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(application)

    /** The app's own user agent when it set one, else the platform's ([AdsSdk.userAgent]). */
    val userAgent: String
        get() = AdsSdk.userAgent

    /** Names this process's SDK instance to the ad server (the Nimbus-Instance-Id header). */
    val instanceId: String by lazy { UUID.randomUUID().toString() }

    @JvmField
    val startTimer = StartTimer()

    private var activity: WeakReference<Activity>? = null

    fun setActivity(activity: WeakReference<Activity>) {
        this.activity = activity
    }

    override fun onActivityResumed(activity: Activity) = setActivity(WeakReference(activity))

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity?.get() === activity) this.activity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /** When the SDK started (elapsed realtime, ms); until [start], the moment it is first read. */
    class StartTimer {
        @Volatile
        private var started = 0L

        fun start() {
            if (started == 0L) started = SystemClock.elapsedRealtime()
        }

        fun startTime(): Long {
            start()
            return started
        }
    }
}

/** Marks the SDK's start, which request ids count their launch time from. */
internal fun Context.track() = ActivityLifecycleTracker.startTimer.start()
