package mobi.garlavel.profile

import android.os.Parcelable

/**
 * The least a screen needs to open someone's profile: the user's id and nick. Guests, commenters
 * and the signed-in user's own profile all pass as one, so profile navigation takes any of them.
 */
interface ProfileData : Parcelable {
    val uid: String
    val nick: String?
}
