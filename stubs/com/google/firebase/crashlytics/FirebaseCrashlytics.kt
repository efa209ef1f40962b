// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry serves.
// It sends nothing: it keeps what it is given so that tests and the debug panel can read it.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    val customKeys: MutableMap<String, String> = LinkedHashMap()
    val logs: MutableList<String> = ArrayList()
    val recordedExceptions: MutableList<Throwable> = ArrayList()
    var userId: String? = null
        private set
    var isCollectionEnabled: Boolean = true
        private set

    @Synchronized
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    @Synchronized
    fun log(message: String) {
        logs.add(message)
    }

    @Synchronized
    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
    }

    fun setUserId(id: String) {
        userId = id
    }

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
