package authsession

import auth3.RegistrationType
import co.`milavia`.auth.rest.content.AccessToken
import co.`milavia`.auth.user.AuthUser

/**
 * One sign-in's outcome on its way to the session: the system used, the token it got and the user
 * it knows. [isSuccess] marks a result that is already final and needs no session update (as when
 * a social account turns out not to be registered).
 */
data class AuthSessionData @JvmOverloads constructor(
    val authSystem: RegistrationType,
    val accessToken: AccessToken,
    val user: AuthUser,
    val isSuccess: Boolean = false,
)
