// Stand-in for Amazon APS (com.amazon.device.ads.ActivityMonitorHelper): tells the SDK which activity its banner now
// shows in; it keeps that activity and does nothing else.
package com.amazon.device.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityMonitorHelper {

    var currentActivity: Activity? = null
        private set

    /** A context that is no activity (nor wraps one) leaves the current activity as it was. */
    @JvmStatic
    fun setActivityToAmazonSdk(context: Context?) {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        (c as? Activity)?.let { currentActivity = it }
    }
}
