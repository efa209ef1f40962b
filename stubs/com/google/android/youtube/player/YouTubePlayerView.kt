// Stands in for the YouTube Android Player API's YouTubePlayerView (a jar no registry serves). No video is fetched or
// played: the view is a plain dark placeholder that shows the id of the video loaded, and its player reports the SDK's
// callbacks on the main thread (initialized; then loading, loaded and started for each video), holding the position
// it is sought to.
package com.google.android.youtube.player

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class YouTubePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), YouTubePlayer.Provider {

    private val label = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    init {
        setBackgroundColor(Color.rgb(0x20, 0x20, 0x20))
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun initialize(apiKey: String?, listener: YouTubePlayer.OnInitializedListener) {
        post { listener.onInitializationSuccess(this, Player(), false) }
    }

    private inner class Player : YouTubePlayer {
        private var listener: YouTubePlayer.PlayerStateChangeListener? = null
        private var position = 0
        private var released = false

        override fun setShowFullscreenButton(show: Boolean) = ensureUsable()

        override fun setManageAudioFocus(manage: Boolean) = ensureUsable()

        override fun setFullscreenControlFlags(flags: Int) = ensureUsable()

        override fun setPlayerStateChangeListener(listener: YouTubePlayer.PlayerStateChangeListener?) {
            this.listener = listener
        }

        override fun loadVideo(videoId: String?) {
            ensureUsable()
            position = 0
            label.text = videoId
            post {
                val listener = listener.takeIf { !released } ?: return@post
                listener.onLoading()
                listener.onLoaded(videoId.orEmpty())
                listener.onVideoStarted()
            }
        }

        override fun seekToMillis(millis: Int) {
            ensureUsable()
            position = millis
        }

        override val currentTimeMillis: Int
            get() {
                ensureUsable()
                return position
            }

        override fun release() {
            released = true
            listener = null
        }

        private fun ensureUsable() = check(!released) { "This YouTubePlayer has been released" }
    }
}
