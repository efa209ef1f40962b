package sdk.internal.core

import android.util.Log

/** The verification SDK's own log: storage failures are logged, never thrown at the app. */
object Logger {
    private const val TAG = "MibeFen"

    @JvmStatic
    fun logException(e: Throwable) {
        Log.w(TAG, e.message, e)
    }
}
