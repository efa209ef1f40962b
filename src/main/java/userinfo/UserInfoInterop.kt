/*
 * Data holder for a user's uid, which may be null.
 */
package userinfo

data class UserInfoInterop(
    val uid: String?
)
