package app.device

import android.os.Handler
import android.os.Looper
import app.executors.AppExecutors

/**
 * Where a piece of work runs: on the main thread (at once when already there) or on the disk pool
 * off it. Callers that touch views or lifecycles, or write caches, go through here.
 */
object DeviceInfo {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /** Always queues [block] on the main thread, even when called from it. */
    @JvmStatic
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    @JvmStatic
    fun runInBackground(block: () -> Unit) {
        AppExecutors.getDisk().execute(block)
    }

    @JvmStatic
    fun runAsync(runnable: Runnable) {
        AppExecutors.getDisk().execute(runnable)
    }
}
