package ads3

/**
 * Fallback values for ad configuration.
 */
interface AdConfigFallback {
    /**
     * Fallback timeout value in milliseconds.
     */
    val timeoutMillis: Long
        get() = 0

    /**
     * Fallback enabled state.
     */
    val isEnabled: Boolean
        get() = false

    /**
     * Fallback client key.
     */
    val clientKey: String
        get() = ""
}
