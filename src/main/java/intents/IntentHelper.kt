package intents

import android.content.Intent
import intercept.IntentInterceptor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Readies an intent before it leaves for another screen or app. Broad URI grants (persistable or
 * prefix-wide) never go out with it; a single-URI read or write grant, as a share needs, stays.
 * It is also the intents monitor that screens register their interceptors with while started.
 * An intent the app readied itself carries a mark, so interceptors can tell it from an ad's.
 */
class IntentHelper private constructor() {

    private val interceptors = CopyOnWriteArrayList<IntentInterceptor>()

    fun registerInterceptor(interceptor: IntentInterceptor) {
        interceptors.addIfAbsent(interceptor)
    }

    fun unregisterInterceptor(interceptor: IntentInterceptor) {
        interceptors.remove(interceptor)
    }

    fun sanitize(intent: Intent) {
        prepare(intent)
    }

    companion object {
        private val instance = IntentHelper()

        @JvmStatic
        fun getInstance(): IntentHelper = instance

        /** How many ads are on screen now; the gallery's native ad pages report theirs. */
        @Volatile
        private var shownAds = 0

        /** True while an ad is on screen, so an app left now may be the ad's doing. */
        @JvmStatic
        val isAdShown: Boolean
            get() = shownAds > 0

        @JvmStatic
        fun onAdShown() {
            shownAds++
        }

        @JvmStatic
        fun onAdHidden() {
            if (shownAds > 0) shownAds--
        }

        private const val EXTRA_PREPARED = "intents.IntentHelper.prepared"

        @JvmStatic
        fun prepare(intent: Intent) {
            intent.removeFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
            intent.putExtra(EXTRA_PREPARED, true)
        }

        /** True for an intent the app readied through [prepare]: its own, not an ad's. */
        @JvmStatic
        fun isIgnored(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_PREPARED, false)
    }
}
