package mobi.garlavel.rest.domain

/**
 * Where the app's three backends live (API, DWH statistics, geo lookup); each URL ends with a
 * slash so that Retrofit paths resolve under it.
 */
interface DomainProvider {
    fun apiEndpoint(): String

    fun dwhEndpoint(): String

    fun geoEndpoint(): String
}
