package mobi.garlavel.messenger2.media.viewimage

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.navigation3.AppFlowCoordinator
import app.util2.fragmentArgument
import chat.preview.ImageLoadListener
import chat.preview.ImagePreviewViewHolder
import co.briroto.x.R

/**
 * An image from the chat, full screen; ChatImageBindings sets its fields. The chat preview's view holder loads
 * the image (this layout has no send button).
 */
class ChatViewImageFragment : Fragment() {

    val imageUri: Uri by fragmentArgument("PARAM_IMAGE_URI")

    lateinit var sender: AppFlowCoordinator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_view_image, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewHolder = ImagePreviewViewHolder(view)
        viewHolder.loadImage(imageUri, ImageLoadListener<Bitmap>(viewHolder::showError) {})
    }
}
