package interactor

/**
 * What a sign-up sends to the backend's users endpoint (Retrofit's registerRx): nick and email, the
 * social network's client id and tokens when the account comes from one, the password of an email
 * account, and whether the user accepted the mailing.
 */
data class RegisterCredentials(
    val nick: String?,
    val email: String?,
    val clientId: String? = null,
    val clientToken: String? = null,
    val clientTokenSecret: String? = null,
    val password: String? = null,
    val isMailingAccepted: Boolean = false,
)
