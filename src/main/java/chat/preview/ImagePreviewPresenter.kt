/*
 * Shows a preview of the image at a URI passed in the arguments, and on send returns that URI and
 * the image's size to the caller. attach builds the view holder, starts a bitmap load whose
 * listener either shows an error or records a PendingMedia, and subscribes to send clicks.
 * pendingMedia stays null until decoding succeeds, so pressing send earlier only exits the flow
 * and sets no result.
 */
package chat.preview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.navigation3.AppFlowCoordinator
import app.presenter.BasePresenter

class ImagePreviewPresenter(
    private val rootNavigationController: AppFlowCoordinator
) : BasePresenter() {
    private lateinit var viewHolder: ImagePreviewViewHolder
    private lateinit var uri: Uri
    private var pendingMedia: PendingMedia? = null

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        viewHolder = ImagePreviewViewHolder(view)
        // The arguments must hold a Uri under this key; a missing or differently typed value makes
        // the cast throw.
        uri = args.get("PARAM_IMAGE_URI") as Uri
        val loadListener = ImageLoadListener<Bitmap>(
            ::showError,
            { onImageDecoded(it) }
        )

        viewHolder.loadImage(uri, loadListener)
        addDisposable(
            viewHolder.sendClicks()
                .subscribe { onSendPressed(it) }
        )
    }

    fun showError() {
        viewHolder.showError()
    }

    private fun onImageDecoded(img: Bitmap) {
        // Only the URI and the decoded width and height are kept, not the bitmap itself.
        pendingMedia = PendingMedia(uri, img.width, img.height)
    }

    private fun onSendPressed(unit: Unit) {
        // The flow is exited on every press; the result is set only if pendingMedia exists.
        rootNavigationController.exit()
        pendingMedia?.let {
            rootNavigationController.setResult("ChatMediaController.REQUEST_SEND_PRESSED_KEY", it)
        }
    }

}
