package intents

import android.content.Intent

/**
 * Readies an intent before it leaves for another screen or app. Broad URI grants (persistable or
 * prefix-wide) never go out with it; a single-URI read or write grant, as a share needs, stays.
 */
class IntentHelper private constructor() {

    fun sanitize(intent: Intent) {
        prepare(intent)
    }

    companion object {
        private val instance = IntentHelper()

        @JvmStatic
        fun getInstance(): IntentHelper = instance

        @JvmStatic
        fun prepare(intent: Intent) {
            intent.removeFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
        }
    }
}
