package mobi.garlavel.messenger2.media.viewvideo

import android.net.Uri
import androidx.fragment.app.Fragment
import app.navigation3.AppFlowCoordinator
import app.util2.fragmentArgument
import app.util2.fragmentArgumentOr
import chat.preview.VideoPreviewPresenter

/**
 * A video from the chat, watched only; ChatViewVideoFragmentBinder sets its fields.
 */
class ChatViewVideoFragment : Fragment() {

    val videoUri: Uri by fragmentArgument("PARAM_VIDEO_URI")
    val isLocalFile: Boolean by fragmentArgumentOr("PARAM_IS_LOCAL_FILE", false)
    val showSend: Boolean by fragmentArgumentOr("PARAM_SHOW_SEND", false)

    lateinit var router: VideoPreviewPresenter
    lateinit var presenter: AppFlowCoordinator
}
