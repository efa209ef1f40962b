/*
 * Sets up the SDK from any Context by storing the Application and configuring
 * ActivityLifecycleTracker, then starts the components and launches tracking and the
 * advertising-id lookup in the background. Nothing may read application before this runs, because
 * it is lateinit.
 */
package ads.core2

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.lang.ref.WeakReference
import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal lateinit var application: Application

val advertisingInfo: AdvertisingIdClient.Info =
    AdvertisingIdClient.Info("00000000-0000-0000-0000-000000000000", true)

fun Context.initializeSdk(
    publisher: String,
    api: String,
    components: Set<Component>,
    scope: CoroutineScope = sdkScope
) {
    // The cast throws ClassCastException if applicationContext is not an Application.
    application = applicationContext as Application

    ActivityLifecycleTracker.api = api
    ActivityLifecycleTracker.publisher = publisher

    val tracker = ActivityLifecycleTracker
    application.registerActivityLifecycleCallbacks(tracker)
    // Lifecycle callbacks report only later events, so an Activity caller is handed to the tracker
    // directly.
    if (this is Activity) tracker.setActivity(WeakReference(this))

    if (components.isNotEmpty()) {
        // Components passed in start synchronously on the calling thread.
        components.forEach { comp -> comp.start() }
    } else {
        // No components given: discover them through ServiceLoader
        scope.launch {
            val iterator: Iterator<Component> =
                ServiceLoader.load(Component::class.java, Component::class.java.classLoader).iterator()
            // ServiceLoader creates providers lazily in hasNext and next, so both loading and
            // start() run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                while (iterator.hasNext()) {
                    val comp = iterator.next()
                    comp.start()
                }
            }
        }
    }

    scope.launch(Dispatchers.Default) {
        this@initializeSdk.track()
    }

    // Up to three attempts to fetch the advertising id
    scope.launch(Dispatchers.Default) {
        repeat(3) {
            try {
                ActivityLifecycleTracker.advertisingIdInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(application)
                // The first success ends the coroutine. Failures are swallowed and retried at
                // once, and after three failures advertisingIdInfo keeps its previous value.
                return@launch
            } catch (ignore: Throwable) {
            }
        }
    }
}
