package mobi.garlavel.messenger2.media.viewimage

import android.net.Uri
import androidx.fragment.app.Fragment
import app.navigation3.AppFlowCoordinator
import app.util2.fragmentArgument

/**
 * An image from the chat, full screen; ChatImageBindings sets its fields.
 */
class ChatViewImageFragment : Fragment() {

    val imageUri: Uri by fragmentArgument("PARAM_IMAGE_URI")

    lateinit var sender: AppFlowCoordinator
}
