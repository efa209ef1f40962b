/*
 * Routes endpoint lookups to a DomainProvider, except that customApiEndpoint first checks a stored
 * preference.
 */
package ads3

import app.prefs.AppPreferences
import mobi.garlavel.rest.domain.DomainProvider
import mobi.garlavel.rest.retrofit.ServerEndpoints

internal open class EndpointConfig(
    private val prefs: AppPreferences,
    private val domainProvider: DomainProvider
) : ServerEndpoints, DomainProvider {

    override fun apiEndpoint() = domainProvider.apiEndpoint()

    /**
     * Returns the string stored under PREF_API_ENDPOINT when there is one. A null read falls back
     * to the provider's API endpoint.
     */
    override fun customApiEndpoint() = prefs.getString(PREF_API_ENDPOINT, null) ?: domainProvider.apiEndpoint()

    override fun dwhEndpoint() = domainProvider.dwhEndpoint()

    override fun geoEndpoint() = domainProvider.geoEndpoint()

    override fun googlePeopleEndpoint() = "https://people.googleapis.com/"

    /**
     * Ignores the preference, so it returns the same value as apiEndpoint().
     */
    override fun prodApiEndpoint() = domainProvider.apiEndpoint()

    private companion object {

        const val PREF_API_ENDPOINT = "prefs.debug_panel.api_endpoint"
    }
}
