/*
 * Keeps one PlayerView and binds it to an ExoPlayerWrapper: setPlayerView comes first, attach and
 * detach move the player onto and off the view, and releaseView drops the reference. Attach makes
 * a gone view visible and, when the criterion is enabled, switches to fixed-width resizing; while
 * attached, setVisible does nothing.
 */
package app.shorts.player

import android.view.View
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.logging.Logger
import app.player.ExoPlayerWrapper
import mobi.garlavel.app.features.ShortsCriterion

/**
 * Вью плеера ака PlayerView.
 * [ShortsCriterion] - управляет:
 * - Тем, как отображается видео (переключение аспектного соотношения)
 */
class ShortsPlayerViewHolder(private val shortsCriterion: ShortsCriterion) {

    private var playerView: PlayerView? = null
    private var attached: Boolean = false

    fun setPlayerView(view: View) {
        // Throws ClassCastException when the view is not a PlayerView.
        this.playerView = view as PlayerView
    }

    fun attach(player: ExoPlayerWrapper) {
        Logger.logWarning("playerView is null", playerView)
        playerView?.takeIf { it.visibility == View.GONE }?.let {
            Logger.logInfo("player view is gone")
            it.visibility = View.VISIBLE
        }
        playerView?.let { player.attachView(it) }
        if (shortsCriterion.isEnabled) {
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        }
        this.attached = true
    }

    fun releaseView() {
        Logger.logError("player isn't detached", attached)
        playerView = null
    }

    fun detach(player: ExoPlayerWrapper) {
        attached = false
        playerView?.let { player.detachView(it) }
    }

    fun applyScale(scale: Float) {
        playerView?.apply {
            scaleX = scale
            scaleY = scale
            // A top pivot keeps the view's top edge fixed while it scales.
            pivotY = 0F
        }
    }

    fun setVisible(isVisible: Boolean) {
        if (!attached) {
            playerView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
