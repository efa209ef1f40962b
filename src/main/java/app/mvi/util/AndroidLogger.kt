/*
 * Logger that writes each message to Android logcat at error level.
 */
package app.mvi.util

import android.util.Log

internal class AndroidLogger : Logger {
    override fun log(text: String) {
        Log.e("MVIKotlin", text)
    }
}
