package mobi.garlavel.profile.editor

import androidx.fragment.app.Fragment
import app.util2.fragmentArgumentOr

/**
 * Edits the own profile, for the user named by uid and nick; FragmentComponent injects it. The screen
 * FragmentScreens.profileEditorScreen opens on the same arguments is OtherProfileFragment, so nothing opens this one.
 */
class ProfileEditorFragment : Fragment() {

    val uid: String? by fragmentArgumentOr("uid", null)
    val nick: String? by fragmentArgumentOr("nick", null)
}
