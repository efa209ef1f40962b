/*
 * Shows a play or pause icon over the video and toggles the pause view model when the icon or the
 * video surface is tapped. Each pause stream value picks the icon. The play icon fades in at once,
 * while the pause icon fades out after a delay. The latest fade is kept in iconAnimator and
 * cancelled before each new state and on release.
 */
package app.studio.editing2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import androidx.media3.ui.PlayerView
import co.briroto.x.R
import app.caption.PauseViewModel
import app.presenter.ContentPresenter
import android.os.Bundle
import dagger.Lazy
import animations.fadeIn
import animations.fadeOut
import views.setVisible
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.view.clicks
import ui.view.base.ViewHolderBase

class PlayPauseFragment(
    private val studioPauseViewModel: Lazy<PauseViewModel>
) : ContentPresenter(), StudioEditingState {
    private var playerView: PlayerView? = null
    private var playIcon: ImageView? = null
    /**
     * Holds the most recently started fade so the next state change or release can cancel it.
     */
    private var iconAnimator: ViewPropertyAnimator? = null

    override fun ViewHolderBase.initView(args: Bundle) {

        playIcon = view.findViewById(R.id.ivPlayControl)
        playerView = view.findViewById(R.id.playerVideoContent)

        studioPauseViewModel.get().pausedStateChanges
            .distinctUntilChanged()
            .subscribe(::onPlayingChanged)
            .autoDispose()

        // Taps on the play icon or on the video surface toggle playback
        Observable.merge(
            playIcon?.let { it.clicks() } ?: Observable.empty(),
            playerView?.videoSurfaceView?.let { it.clicks() } ?: Observable.empty()
        )
            .subscribe(::togglePlayback)
            .autoDispose()
    }

    override fun ViewHolderBase.releaseView() {
        cancelIconAnimation()
        playIcon = null
        playerView = null
    }

    override val isEditingAllowed: Boolean = false

    private fun onPlayingChanged(isPaused: Boolean) {
        if (isPaused) {
            showPlayIcon()
        } else {
            showPauseIcon()
        }
    }

    private fun togglePlayback(e: Unit) {
        studioPauseViewModel.get().isPaused = !studioPauseViewModel.get().isPaused
    }

    private fun showPlayIcon() {
        cancelIconAnimation()
        playIcon.let {
            it?.setImageResource(R.drawable.ic_video_big)
            // Returns early when the icon is missing or already visible, so a visible icon only
            // gets its image swapped and no fade starts.
            if (it == null || it.visibility == View.VISIBLE) {
                return
            }
            iconAnimator = it.fadeIn(listener = ShowOnStartListener(it))
                .setStartDelay(0)
        }
    }

    private fun showPauseIcon() {
        cancelIconAnimation()
        playIcon.let {
            it?.setImageResource(R.drawable.ic_pause_big)
            // Only a visible icon fades out, starting 2000 ms after playback resumes; a hidden
            // icon just gets the pause image.
            if (it != null && it.visibility == View.VISIBLE) {
                iconAnimator = it.fadeOut(listener = HideOnEndListener(it))
                    .setStartDelay(2000)
            }
        }
    }

    private fun cancelIconAnimation() {
        // The listener is removed before cancelling so the cancelled fade cannot run its callback
        // and change the icon's visibility.
        iconAnimator?.setListener(null)
        iconAnimator?.cancel()
        iconAnimator = null
    }

    /**
     * Makes the icon visible as the fade-in starts, since a hidden view would not show the fade.
     */
    class ShowOnStartListener(private val view: ImageView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            view.setVisible(true)
        }
    }

    /**
     * Hides the icon once the fade-out completes.
     */
    class HideOnEndListener(private val view: ImageView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.setVisible(false)
        }
    }

    companion object
}
