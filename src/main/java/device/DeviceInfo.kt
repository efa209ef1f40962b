package device

import android.os.Build
import android.os.Looper
import app.executors.AppExecutors
import config.DeviceConfig

object DeviceInfo {
    @JvmStatic
    val hardware: String
        get() = Build.HARDWARE

    @JvmStatic
    val brand: String
        get() = Build.BRAND

    @JvmStatic
    val model: String?
        get() = Build.MODEL

    @JvmStatic
    val sdkVersion: String
        get() = Build.VERSION.SDK_INT.toString()

    @JvmStatic
    val userAgent: String?
        get() = System.getProperty("http.agent")

    /** Processor cores the app may use; sizes the app's thread pools. */
    @JvmStatic
    fun getCoreCount(): Int = Runtime.getRuntime().availableProcessors()

    /** Whether the caller runs on the main (UI) thread. */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs [block] off the calling thread, on the disk pool (cache writes). */
    @JvmStatic
    fun execute(block: () -> Unit) = AppExecutors.getDisk().execute(block)

    @JvmStatic
    fun getFormFactor(): Int {
        // A null isTablet counts as not a tablet. The result is 1 for a tablet and 2 otherwise.
        return if (DeviceConfig.isTablet ?: false) 1 else 2
    }
}
