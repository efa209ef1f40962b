/*
 * Moves observer registration and removal onto the UI thread through DeviceInfo.runOnUiThread.
 * addObserver registers at once on the main looper and posts otherwise. postAddObserver and
 * removeObserver always go through runOnUiThread, after a soft check or a log entry about the
 * calling thread.
 */
package app.gif

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.device.DeviceInfo
import app.logging.Logger
import app.logging.SoftAssertions

object LifecycleObservers {
    /**
     * Invoking [Lifecycle.addObserver] is not supported on a background thread,
     * this goes around that problem
     */
    @JvmStatic
    fun postAddObserver(lifecycle: Lifecycle, observer: LifecycleObserver) {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        SoftAssertions.assertTrue("Cannot invoke addObserver on a background thread", isMainThread)
        DeviceInfo.runOnUiThread { addObserverDirect(lifecycle, observer) }
    }

    private fun addObserverDirect(lifecycle: Lifecycle, observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    @JvmStatic
    fun addObserver(lifecycle: Lifecycle, observer: LifecycleObserver) {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        // On the main thread the observer is added synchronously, so registration is complete
        // before this call returns.
        if (isMainThread) {
            lifecycle.addObserver(observer)
        } else {
            // From a background thread, the observer is not yet registered when this call returns.
            DeviceInfo.runOnUiThread { addObserverNow(lifecycle, observer) }
        }
    }

    private fun addObserverNow(lifecycle: Lifecycle, observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    @JvmStatic
    fun removeObserver(lifecycle: Lifecycle, observer: LifecycleObserver) {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        Logger.warn("Cannot invoke addObserver on a background thread", isMainThread)
        DeviceInfo.runOnUiThread { removeObserverNow(lifecycle, observer) }
    }

    private fun removeObserverNow(lifecycle: Lifecycle, observer: LifecycleObserver) {
        lifecycle.removeObserver(observer)
    }
}
