/*
 * Binds an ExploreVideoItem to a tile that can play its content inline in a PlayerView through the
 * shared ExoPlayerController, and shows a Glide thumbnail until playback starts. As a Playback, it
 * registers with diller in onAttached, unregisters in onDetached, and reports its on-screen
 * bounds. play passes the PlayerView, the content and this holder as listener to attach.
 * onPlaybackStarted then hides the preview, and pause detaches the player and shows the preview
 * again. isPlaying stops repeated play or pause calls, and each playback method returns early when
 * isUnsupported holds.
 */
package app.explore.holders

import adapter.BaseViewHolder
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.media3.ui.PlayerView
import app.gif.ContentTypeUtils
import app.playback.Playback
import app.playback.PlaybackScrollController
import app.player.PlaybackListener
import app.ui.text.ColorUtils
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import explore.items.ExploreVideoItem
import gallery.player.ExoPlayerController
import com.bumptech.glide.request.RequestOptions
import mobi.garlavel.rest.content.GarlaVel

class PlayerTileViewHolder(
    view: View,
    private val playerHolder: ExoPlayerController,
    private val diller: PlaybackScrollController,
    private val navigationAction: (imageId: String, position: Int) -> Unit
) : BaseViewHolder<ExploreVideoItem>(view), PlaybackListener, Playback {

    private var loadTarget: Target<Drawable>? = null

    private val requestManager: RequestManager = Glide.with(itemView)

    private val playerView: PlayerView =
        itemView.findViewById<PlayerView>(R.id.zenvoRixContentTailPlayer)
    private val previewView: ImageView =
        itemView.findViewById<ImageView>(R.id.zenvoRixContentTailPlayerPreview)
    private val failedIcon: ImageView = itemView.findViewById<ImageView>(R.id.zenvoRixPlayerFailedIcon)

    /**
     * True from play until pause. onPlaybackStarted checks it, so a start callback that arrives
     * after pause leaves the preview shown.
     */
    private var isPlaying = false

    /**
     * Set by bind and read by the playback methods and the click listener. It is null until the
     * first bind.
     */
    private var content: GarlaVel? = null

    /**
     * This differs from the isKnownType check in bind. A known type for which needsPreview is
     * false is displayed, but it never registers with diller and never plays.
     */
    private fun isUnsupported(content: GarlaVel?) =
        content == null || ContentTypeUtils.needsPreview(content).not()

    override val bounds: Rect
        get() {
        // Gives screen coordinates: an item at (0, 400) that is 1080 by 600 gives Rect(0, 400,
        // 1080, 1000).
        val outLoc = IntArray(2)
        itemView.getLocationOnScreen(outLoc)
        val x = outLoc[0]
        val y = outLoc[1]
        return Rect(x, y, x + itemView.width, y + itemView.height)
    }

    override fun onPlaybackStarted() {
        if (isPlaying) {
            previewView.visibility = View.GONE
            playerHolder.resumePlayback()
        }
    }

    override fun onRecycled() {
        with(requestManager) {
            clear(loadTarget)
        }
        // onDetached unregisters from diller and pauses, so a recycled holder neither stays
        // registered nor keeps the player attached.
        onDetached()
        itemView.setOnClickListener(null)
        loadTarget = null
    }

    override fun onAttached() {
        if (isUnsupported(content)) return

        diller.addPlayback(this)
    }

    override fun onDetached() {
        if (isUnsupported(content)) return

        diller.removePlayback(this)
        if (isPlaying) pause()
    }

    override fun play() {
        if (isPlaying || isUnsupported(content)) return

        isPlaying = true
        // The !! follows the isUnsupported check, which returns early on null content.
        playerHolder.attach(playerView, content!!, this)
    }

    override fun pause() {
        if (!isPlaying || isUnsupported(content)) return

        isPlaying = false
        previewView.visibility = View.VISIBLE
        playerHolder.detach(playerView)
    }

    override fun bind(item: ExploreVideoItem) {
        val content = item.content
        this.content = content
        if (ContentTypeUtils.isKnownType(content)) {
            updateVisibility(true)
            bindThumbnail(item)
            itemView.setOnClickListener {
                // this.content is read at tap time, so the tap sends the content from the latest
                // bind.
                navigationAction(this.content!!.id, absoluteAdapterPosition)
            }
        } else {
            updateVisibility(false)
        }
    }

    private fun bindThumbnail(item: ExploreVideoItem) {
        // Rebinding shows the preview again, since onPlaybackStarted may have hidden it for
        // earlier content.
        previewView.visibility = View.VISIBLE
        with(requestManager) {
            // The background color, when known, serves as the placeholder
            val options = ColorUtils.parseColorOrNull(content?.bg_color)?.let {
                RequestOptions()
                    .placeholder(ColorDrawable(it))
            } ?: RequestOptions()
            loadTarget = load(item.content.proportionalThumbUrl)
                .apply(options)
                .into(previewView)
        }
    }

    private fun updateVisibility(supportedType: Boolean) {
        failedIcon.visibility = if (supportedType.not()) View.VISIBLE else View.GONE
        previewView.visibility = if (supportedType) View.VISIBLE else View.GONE
        playerView.visibility = if (supportedType) View.VISIBLE else View.GONE
    }

}
