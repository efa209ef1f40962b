package intercept

import android.content.Intent

/**
 * Told of each intent the app starts while registered with the intents monitor
 * ([intents.IntentHelper]); it says whether the intent is held back.
 */
interface IntentInterceptor {

    /** True when the monitor's own fallback handling is not wanted for this interceptor. */
    fun shouldSkipFallback(): Boolean

    /** True when [intent], started from the application context when [fromApplication], is held back. */
    fun shouldIntercept(intent: Intent, fromApplication: Boolean): Boolean
}
