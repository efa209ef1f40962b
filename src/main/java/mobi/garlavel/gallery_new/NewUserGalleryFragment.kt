package mobi.garlavel.gallery_new

/**
 * The posts of one user, opened from a profile; the user's id comes in the arguments under
 * [ARG_USER_ID].
 */
abstract class NewUserGalleryFragment : NewGalleryFragment() {

    fun getUserId(): String = requireNotNull(arguments?.getString(ARG_USER_ID)) { "no user id for the user gallery" }

    /** Whether the gallery shows the posts of the signed-in user. */
    val isCurrentUserGallery: Boolean
        get() = authSessionManager.isCurrentUser(getUserId())

    override fun getFromParamUnknown(): String? = getUserId()

    companion object {
        const val ARG_USER_ID = "mobi.garlavel.gallery_new.NewUserGalleryFragment.USER_ID"
    }
}
