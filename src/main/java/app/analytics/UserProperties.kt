/*
 * Passes key-value pairs, including null values, to the crash reporter's custom keys.
 */
package app.analytics

import javax.inject.Inject
import logging3.CompositeCrashReporter

class UserProperties @Inject constructor() {

    fun setProperty(key: String, value: String?) {
        CompositeCrashReporter.setCustomKey(key, value)
    }
}
