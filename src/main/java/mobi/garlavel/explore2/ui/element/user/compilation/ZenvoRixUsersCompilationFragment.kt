package mobi.garlavel.explore2.ui.element.user.compilation

import androidx.fragment.app.Fragment
import app.util2.fragmentArgument
import app.util2.fragmentArgumentOr

/**
 * An explore compilation of users, by the compilation id, title and share link FragmentScreens passes.
 */
class ZenvoRixUsersCompilationFragment : Fragment() {

    val compilationId: String by fragmentArgument("ARG_COMPILATION_ID")
    val title: String? by fragmentArgumentOr("ARG_TITLE", null)
    val shareUrl: String? by fragmentArgumentOr("ARG_SHARE_URL", null)
}
