// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry serves.
// It sends nothing: it keeps the events, user properties and consent it is given so tests can read them.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    enum class ConsentStatus { GRANTED, DENIED }

    /** One logged event as the SDK would have sent it. */
    class LoggedEvent(val name: String, val params: Bundle?)

    val loggedEvents: MutableList<LoggedEvent> = ArrayList()
    val userProperties: MutableMap<String, String?> = LinkedHashMap()
    val consent: MutableMap<ConsentType, ConsentStatus> = LinkedHashMap()

    @Synchronized
    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(LoggedEvent(name, params?.let { Bundle(it) }))
    }

    @Synchronized
    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    @Synchronized
    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        consent.putAll(consentSettings)
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance

        internal fun shared(): FirebaseAnalytics = instance
    }
}
