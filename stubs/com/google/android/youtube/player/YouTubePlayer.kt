// Stands in for the YouTube Android Player API's YouTubePlayer (a jar no registry serves): the player contract the app
// drives, with the callbacks it listens to. The stand-in's player is YouTubePlayerView's.
package com.google.android.youtube.player

interface YouTubePlayer {

    fun setShowFullscreenButton(show: Boolean)

    fun setManageAudioFocus(manage: Boolean)

    fun setFullscreenControlFlags(flags: Int)

    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener?)

    fun loadVideo(videoId: String?)

    fun seekToMillis(millis: Int)

    /** Throws IllegalStateException once the player is released. */
    val currentTimeMillis: Int

    fun release()

    /** What hands out players: the player view. */
    interface Provider {
        fun initialize(apiKey: String?, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)

        fun onInitializationFailure(provider: Provider, result: YouTubeInitializationResult)
    }

    interface PlayerStateChangeListener {
        fun onLoading()

        fun onLoaded(videoId: String)

        fun onAdStarted()

        fun onVideoStarted()

        fun onVideoEnded()

        fun onError(reason: ErrorReason)
    }

    enum class ErrorReason {
        INTERNAL_ERROR,
        UNEXPECTED_SERVICE_DISCONNECTION,
    }

    companion object {
        const val FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8
    }
}
