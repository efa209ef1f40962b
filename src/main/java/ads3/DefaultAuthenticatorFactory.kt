/*
 * Uses every AuthenticatorFactory default unchanged and overrides no method.
 */
package ads3

object DefaultAuthenticatorFactory : AuthenticatorFactory
