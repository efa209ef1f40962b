package mobi.garlavel.profile.editor

import androidx.fragment.app.Fragment
import app.util2.fragmentArgumentOr

/**
 * Edits the own profile, opened for the user FragmentScreens.profileEditorScreen names by uid and nick.
 */
class ProfileEditorFragment : Fragment() {

    val uid: String? by fragmentArgumentOr("uid", null)
    val nick: String? by fragmentArgumentOr("nick", null)
}
