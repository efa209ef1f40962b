/*
 * Performs one-time SDK start-up: it starts the startup component, hands location and app-identity
 * data to shared holders, prepares the MRAID display helper and finally loads OMID. The lock and
 * the flag make the work run at most once.
 */
package app.tagging

import android.content.Context
import android.location.LocationManager
import app.mraid.DisplayHelper
import app.mraid.MraidManager
import device.AppInfo
import device.LocationHelper
import startup.StartupComponent
import java.lang.ref.WeakReference

object SdkInitializer {

    @Synchronized
    fun init(context: Context) {
        // The flag is set before the work, so a call that throws part-way still makes later calls
        // return at once.
        if (initialized) return
        initialized = true
        StartupComponent.instance.init(context)
        // Only the application context is stored, and only through a weak reference.
        LocationHelper.applicationContext = WeakReference(context.applicationContext)
        LocationHelper.locationManager = context
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val info = context.packageManager
            .getApplicationInfo(context.applicationContext.packageName, 0)
        @Suppress("UNUSED_VARIABLE")
        val applicationName =
            context.applicationContext.packageName
        AppInfo.appName = context.applicationContext.packageManager
            .getApplicationLabel(info).toString()
        AppInfo.versionName = context.applicationContext.packageManager
            .getPackageInfo(context.applicationContext.packageName, 0).versionName
        // An existing helper is kept; ready is set to true either way.
        if (MraidManager.displayHelper == null) {
            MraidManager.displayHelper = DisplayHelper(context)
        }
        MraidManager.ready = true

        // init omid
        OmidHelper.initialize(context)
    }
    /**
     * Read and written only inside the synchronized init.
     */
    private var initialized = false
}
