package mobi.garlavel.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide

/**
 * The full-size look at a profile's avatar that a tap on the avatar opens; the image is the one
 * at the address given to [newInstance].
 */
class ImagePreviewFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = ImageView(requireContext()).apply { adjustViewBounds = true }
        @Suppress("DEPRECATION")
        Glide.with(this).load(requireArguments().getParcelable<Uri>(ARG_URI)).into(image)
        return image
    }

    companion object {
        private const val ARG_URI = "image_uri"

        fun newInstance(uri: Uri): ImagePreviewFragment =
            ImagePreviewFragment().apply { arguments = bundleOf(ARG_URI to uri) }
    }
}
