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

    companion object {
        const val PROPERTY = "garlavel.backend.url"
        const val DEFAULT_ORIGIN = "https://api.backend.example/"
        const val API_PATH = "v4/"
        const val DWH_PATH = "dwh/"
    }
}
