// Stands in for the Facebook SDK's AppEventsLogger (com.facebook.android:facebook-core), which no registry here
// serves: events are dropped, nothing is sent.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle

class AppEventsLogger private constructor() {

    fun logEvent(eventName: String, valueToSum: Double, parameters: Bundle?) {
    }

    companion object {
        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
