/*
 * Binds an ExploreItem to a tile with a Glide-loaded thumbnail and a center icon, and forwards
 * taps to navigationAction with the content id and adapter position. bind picks a path by
 * ContentTypeUtils.isKnownType: known content gets its icons, thumbnail and click listener, while
 * other content gets the failure icon, a hidden preview and no listener. The target from
 * bindThumbnail's load is kept in loadTarget so that onRecycled can clear it before the holder is
 * reused.
 */
package app.explore.holders

import adapter.BaseViewHolder
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.gif.ContentTypeUtils
import app.ui.text.ColorUtils
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import explore.items.ExploreItem
import com.bumptech.glide.request.RequestOptions
import mobi.garlavel.rest.content.GarlaVel

class ContentTileViewHolder(
    view: View,
    private val navigationAction: (imageId: String, position: Int) -> Unit
) : BaseViewHolder<ExploreItem>(view) {

    private val previewView: ImageView = view.findViewById<ImageView>(R.id.zenvoRixContentTilePreview)
    private val centerIconView: ImageView = view.findViewById<ImageView>(R.id.zenvoRixContentTilePreviewCenterIcon)

    /**
     * Glide.with(View) ties these requests to the lifecycle of the host that contains itemView.
     */
    private val requestManager: RequestManager = Glide.with(itemView)

    private var loadTarget: Target<Drawable>? = null

    override fun onRecycled() {
        with(requestManager) {
            // Clearing the stored target cancels a pending load, so a reused tile does not later
            // receive the previous item's image.
            clear(loadTarget)
        }
        itemView.setOnClickListener(null)
        loadTarget = null
    }

    override fun bind(item: ExploreItem) {
        item.content.let { content ->
            if (ContentTypeUtils.isKnownType(content)) {
                val isVideo = ContentTypeUtils.isVideo(content)
                val isGif = ContentTypeUtils.isGif(content)
                bindMediaIcons(true, isVideo, isGif)
                bindThumbnail(content)
                // absoluteAdapterPosition is read when the tile is tapped, so it reflects moves
                // made after bind.
                itemView.setOnClickListener { navigationAction(content.id, absoluteAdapterPosition) }
            } else {
                bindMediaIcons(false)
                itemView.setOnClickListener(null)
            }
        }
    }

    private fun bindThumbnail(content: GarlaVel) {
        with(requestManager) {
            // The background color, when known, serves as the placeholder
            val options = ColorUtils.parseColorOrNull(content.bg_color)?.let {
                RequestOptions().placeholder(ColorDrawable(it))
            } ?: RequestOptions()
            // The target returned by into is kept for onRecycled to clear.
            loadTarget = load(content.proportionalThumbUrl)
                .apply(options)
                .into(previewView)
        }
    }

    private fun bindMediaIcons(
        supportedType: Boolean,
        isVideo: Boolean = false,
        isGif: Boolean = false
    ) {
        // The center icon marks unsupported content, videos and GIFs
        centerIconView.visibility = when {
            supportedType.not() -> View.VISIBLE
            isVideo || isGif -> View.VISIBLE
            else -> View.GONE
        }
        // Supported content that is neither video nor GIF also gets ic_gif, but its icon is GONE.
        // A supported video gets ic_video on a visible icon.
        centerIconView.setImageResource(
            when {
                supportedType.not() -> R.drawable.ic_failed
                isVideo -> R.drawable.ic_video
                else -> R.drawable.ic_gif
            }
        )
        previewView.visibility = when {
            supportedType.not() -> View.GONE
            else -> View.VISIBLE
        }
    }

}
