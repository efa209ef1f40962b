package ads.core2

/**
 * How the SDK names its host to the ad server until the app sets its own user agent.
 */
object IntegrationType {
    /** The platform's HTTP agent, as any other HTTP client of the app sends it. */
    fun defaultUserAgent(): String = System.getProperty("http.agent").orEmpty()
}
