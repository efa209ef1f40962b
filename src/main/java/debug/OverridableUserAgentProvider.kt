package debug

import app.info.UserAgentProvider

/**
 * A decorator of [UserAgentProvider] that allows overriding the User-Agent value.
 */
class OverridableUserAgentProvider : UserAgentProvider {

    var userAgentOverride: String? = null

    private lateinit var fallbackProvider: UserAgentProvider

    /**
     * A non-null override wins; otherwise the fallback provider's value is returned.
     */
    override fun getUserAgent(): String =
        userAgentOverride ?: fallbackProvider.getUserAgent()
}
