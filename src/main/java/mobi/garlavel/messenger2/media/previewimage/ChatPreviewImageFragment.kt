package mobi.garlavel.messenger2.media.previewimage

import android.net.Uri
import androidx.fragment.app.Fragment
import app.navigation3.AppFlowCoordinator
import app.util2.fragmentArgument
import chat.preview.ImagePreviewPresenter

/**
 * A picked image before it is sent to the chat; ChatPreviewImageBinder sets its fields.
 */
class ChatPreviewImageFragment : Fragment() {

    val imageUri: Uri by fragmentArgument("PARAM_IMAGE_URI")

    lateinit var presenter: ImagePreviewPresenter
    lateinit var coordinator: AppFlowCoordinator
}
