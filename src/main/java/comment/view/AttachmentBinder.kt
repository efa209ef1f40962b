package comment.view

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.gif.ContentTypeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import mobi.garlavel.comments.models.CommentContent
import mobi.garlavel.view.progress.DelayedProgressBar

/**
 * Shows the post attached to a comment: its thumb in the preview with progress while it loads,
 * the play mark on videos and GIFs, and the reload icon over its background when the thumb fails,
 * so a tap there (the holder's retry listener) can load it again.
 */
open class AttachmentBinder(private val fragment: Fragment) {

    fun bindAttachment(
        content: CommentContent,
        container: View,
        preview: ImageView,
        reloadIcon: View,
        reloadBackground: View,
        playIcon: View,
        progress: DelayedProgressBar,
    ) {
        container.visibility = View.VISIBLE
        reloadIcon.visibility = View.GONE
        reloadBackground.visibility = View.GONE
        val type = content.type
        playIcon.visibility = if (ContentTypeUtils.isVideoType(type) || ContentTypeUtils.isGifType(type)) View.VISIBLE else View.GONE
        progress.visibility = View.VISIBLE
        Glide.with(fragment)
            .load(content.proportionalThumbUrl ?: content.getThumbUrl(false))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    progress.visibility = View.GONE
                    reloadIcon.visibility = View.VISIBLE
                    reloadBackground.visibility = View.VISIBLE
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    progress.visibility = View.GONE
                    return false
                }
            })
            .into(preview)
    }
}
