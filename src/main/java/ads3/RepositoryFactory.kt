/*
 * Returns fixed default implementations. Auth providers resolve to NoOpAuthProviders, so
 * unsupported sign-in methods report a failure and return no-op authenticators.
 */
package ads3

object RepositoryFactory {
    fun getAuthProviders(): AuthProviders = NoOpAuthProviders

    fun getFeedRepository(): LoginInteractorFactory = DefaultLoginInteractorFactory

    fun getSessionStore(): LogoutInteractorFactory = DefaultLogoutInteractorFactory

    fun getCacheStore(): AuthenticatorFactory = DefaultAuthenticatorFactory
}
