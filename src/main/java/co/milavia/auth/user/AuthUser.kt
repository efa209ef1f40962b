package co.`milavia`.auth.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The little that a sign-in knows about the person before the account is loaded: id, avatar,
 * display name and email, as the social provider or the account answer gave them.
 */
@Parcelize
data class AuthUser(
    val id: String? = null,
    val photoUrl: String? = null,
    val name: String? = null,
    val email: String? = null,
) : Parcelable
