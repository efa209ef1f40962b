package mobi.garlavel.explore2.ui.element.chats.common.compilation

import androidx.fragment.app.Fragment
import app.telletix.dao.TelleTixRepository
import app.util2.fragmentArgument
import app.util2.fragmentArgumentOr
import messenger.chat.ChatOpenController
import mobi.garlavel.social.share.ShareController
import share.sheet.LinkShareView

/**
 * An explore compilation of chats, by the compilation id, title and share link FragmentScreens passes;
 * ZenvoRixChatCompilationInjector sets its fields.
 */
class ZenvoRixChatCompilationFragment : Fragment() {

    val compilationId: String by fragmentArgument("ARG_COMPILATION_ID")
    val title: String? by fragmentArgumentOr("ARG_TITLE", null)
    val shareUrl: String? by fragmentArgumentOr("ARG_SHARE_URL", null)

    lateinit var router: ChatOpenController
    lateinit var presenter: TelleTixRepository
    lateinit var shareHandler: ShareController
    lateinit var feedRouter: LinkShareView
}
