/*
 * Registers a broadcast receiver across API levels. On Android 13 and up it passes
 * RECEIVER_EXPORTED, and below that it uses the flagless overload; it returns any matching sticky
 * Intent or null.
 */
package app.androidutil

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

object ReceiverUtils {

    @JvmStatic
    @Suppress("DEPRECATION")
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun Context.registerReceiverCompat(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?
    ): Intent? {
        return if (AndroidVersion.isAndroid13OrHigher()) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }
}
