package auth.credentials

/**
 * The app's own client credentials (login and password of its sign-in client), as the
 * SecretKeeper hands them out; the Google sign-in asks its ID token for this client.
 */
data class Credentials(val email: String, val password: String)
