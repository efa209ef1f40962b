package mobi.garlavel.rest.domain

/**
 * The backend origin as a setting: the system property [PROPERTY] (the start command and the tests
 * point it at the local stand-in server), else the production host named in the app's config.
 * The API, DWH and geo paths under it are the app's own.
 */
class BackendDomains(private val fallbackOrigin: String = DEFAULT_ORIGIN) : DomainProvider {

    fun origin(): String {
        val origin = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: fallbackOrigin
        return if (origin.endsWith("/")) origin else "$origin/"
    }

    override fun apiEndpoint(): String = origin() + API_PATH

    override fun dwhEndpoint(): String = origin() + DWH_PATH

    override fun geoEndpoint(): String = origin()

    /**
     * The chat server's WebSocket address: the system property [CHAT_PROPERTY] (the start command
     * and the tests point it at the local chat stand-in), else the backend origin as a ws(s) URL.
     */
    fun chatEndpoint(): String =
        System.getProperty(CHAT_PROPERTY)?.takeIf { it.isNotBlank() } ?: origin().replaceFirst("http", "ws")

    companion object {
        const val PROPERTY = "garlavel.backend.url"
        const val CHAT_PROPERTY = "garlavel.chat.url"
        const val DEFAULT_ORIGIN = "https://api.backend.example/"
        const val API_PATH = "v4/"
        const val DWH_PATH = "dwh/"
    }
}
