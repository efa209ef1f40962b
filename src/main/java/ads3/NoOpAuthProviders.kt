/*
 * Singleton that keeps every AuthProviders default, so its three unsupported methods return no-op
 * authenticators.
 */
package ads3

object NoOpAuthProviders : AuthProviders
