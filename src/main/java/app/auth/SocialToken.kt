/*
 * Result of a social sign-in; only isTooYoung is mutable, and secret and oldToken default to null.
 */
package app.auth

import auth3.RegistrationType
import co.`milavia`.auth.user.AuthUser

data class SocialToken(
    val authSystem: RegistrationType,
    val token: String,
    val secret: String? = null,
    val oldToken: String? = null,
    var isTooYoung: Boolean,
    val user: AuthUser
)
