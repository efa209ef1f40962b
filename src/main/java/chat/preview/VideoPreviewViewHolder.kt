package chat.preview

import android.view.View
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase

/** The video preview's views: the player, its sound button and the send button. */
class VideoPreviewViewHolder(view: View) : ViewHolderBase(view) {
    private val playerView: PlayerView = view.findViewById(R.id.pvVideoPreview)
    private val volumeButton: View? = view.findViewById(R.id.ivVolume)
    private val sendButton: View? = view.findViewById(R.id.btnSendMediaToChat)

    fun playerView(): PlayerView = playerView

    fun volumeButton(): View? = volumeButton

    fun sendButton(): View? = sendButton

    fun sendClicks(): Observable<Unit> = sendButton!!.clicks()

    fun muteClicks(): Observable<Unit> = volumeButton!!.clicks()

    /** Shapes the player's frame to the video, so it shows uncropped. */
    fun setVideoSize(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        playerView.findViewById<AspectRatioFrameLayout>(androidx.media3.ui.R.id.exo_content_frame)
            ?.setAspectRatio(width.toFloat() / height)
    }
}
