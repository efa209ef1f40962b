package mobi.garlavel.rest.content

/**
 * Reads of a user's block as the API reports it: "block_type" is "user" when one account is
 * blocked and "installation" when every account of the user's device is.
 */
object UserDelegate {
    const val BLOCK_TYPE_USER = "user"
    const val BLOCK_TYPE_INSTALLATION = "installation"

    @JvmStatic
    fun isUserBlockedByInstallation(user: User): Boolean =
        user.is_blocked && user.block_type == BLOCK_TYPE_INSTALLATION
}
