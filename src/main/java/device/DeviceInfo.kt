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

    /**
     * A device too weak to wait on the caller's thread for background work to be handed over:
     * two cores or fewer, or a heap limit of 128 MB or less (Android Go class).
     */
    @JvmStatic
    fun isLowEndDevice(): Boolean =
        getCoreCount() <= LOW_END_MAX_CORES || Runtime.getRuntime().maxMemory() <= LOW_END_MAX_HEAP_BYTES

    private const val LOW_END_MAX_CORES = 2
    private const val LOW_END_MAX_HEAP_BYTES = 128L * 1024 * 1024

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
