/*
 * Wraps the preview layout: it looks up the image view and send button, loads a URI into the image
 * with Glide as a bitmap, and passes Glide's request callbacks to the given listener. It also
 * exposes send clicks as an Observable and shows a load-failure message.
 */
package chat.preview

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.errorreport.ErrorTracker
import com.jakewharton.rxbinding4.view.clicks
import co.briroto.x.R
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase

class ImagePreviewViewHolder(view: View) : ViewHolderBase(view) {
    /**
     * findViewById yields null if the layout lacks the id, and then the !! in loadImage or
     * sendClicks throws.
     */
    private var imageView: ImageView? = view.findViewById(R.id.ivContentPreview)
    private var sendButton: Button? = view.findViewById(R.id.btnSendMediaToChat)

    fun loadImage(uri: Uri, requestListener: ImageLoadListener<Bitmap>) {
        Glide
            .with(context2)
            .asBitmap()
            .load(uri)
            .listener(requestListener)
            .into(imageView!!)
    }

    fun sendClicks(): Observable<Unit> {
        // Emits one Unit for each click on the button.
        return sendButton!!.clicks()
    }

    fun showError() {
        ErrorTracker.getRestLogger().showMessage(
            view,
            R.string.studio_comics_editor_load_image_fail_android,
            0
        )
    }

}
