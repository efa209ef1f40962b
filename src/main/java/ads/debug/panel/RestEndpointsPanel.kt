/*
 * Works out at construction whether the REST client currently targets the production endpoint. It
 * also keeps the user agent provider as its overridable subtype.
 */
package ads.debug.panel

import app.info.UserAgentProvider
import debug.OverridableUserAgentProvider
import jobs.JobRunnerProxy
import listener.BaseListener
import mobi.garlavel.rest.retrofit.RestDecoratorFactory
import mobi.garlavel.rest.retrofit.ServerEndpoints

internal class RestEndpointsPanel(
    private val restDecoratorFactory: RestDecoratorFactory,
    private val serverEndpoints: ServerEndpoints,
    private val runnerProxy: JobRunnerProxy,
    userAgentProvider: UserAgentProvider,
) : BaseListener() {

    /**
     * This cast throws ClassCastException while the panel is being built if the provider is any
     * other type.
     */
    private val userAgentProvider = userAgentProvider as OverridableUserAgentProvider
    /**
     * Evaluated once, using equals. Later endpoint changes do not update it.
     */
    private val isProdEndpoint =
        restDecoratorFactory.getServerEndpoint() == serverEndpoints.prodApiEndpoint()

    companion object
}
