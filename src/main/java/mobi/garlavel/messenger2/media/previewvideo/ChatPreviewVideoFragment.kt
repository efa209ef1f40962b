package mobi.garlavel.messenger2.media.previewvideo

import android.net.Uri
import androidx.fragment.app.Fragment
import app.util2.fragmentArgument
import app.util2.fragmentArgumentOr

/**
 * A picked video before it is sent to the chat, with the send button.
 */
class ChatPreviewVideoFragment : Fragment() {

    val videoUri: Uri by fragmentArgument("PARAM_VIDEO_URI")
    val isLocalFile: Boolean by fragmentArgumentOr("PARAM_IS_LOCAL_FILE", false)
    val showSend: Boolean by fragmentArgumentOr("PARAM_SHOW_SEND", false)
}
