package debug

import app.info.UserAgentProvider

/**
 * A decorator of [UserAgentProvider] that allows overriding the User-Agent value.
 */
class OverridableUserAgentProvider(private val fallbackProvider: UserAgentProvider) : UserAgentProvider {

    var userAgentOverride: String? = null

    /**
     * A non-null override wins; otherwise the fallback provider's value is returned.
     */
    override fun getUserAgent(): String =
        userAgentOverride ?: fallbackProvider.getUserAgent()
}
