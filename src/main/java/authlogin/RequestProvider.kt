package authlogin

/**
 * The credentials of one token request: email and password for the password grant, or a social
 * provider's token (and secret) for the social grants.
 */
data class RequestProvider(
    val email: String? = null,
    val password: String? = null,
    val token: String? = null,
    val secret: String? = null,
)
