package com.miteza.native_ad

/**
 * Applies an in-house video ad's playback state to the [MediaLayout] it is bound to. Feeds rebind the same ad
 * to recycled layouts, so the state last applied is remembered and re-applied only when it changed or when
 * the caller forces it (a fresh binding).
 */
class NativeVideoController {

    enum class PlaybackState { CREATED, PAUSED, PLAYING, ENDED }

    private var appliedTo: MediaLayout? = null
    private var appliedState: PlaybackState? = null

    fun applyState(view: MediaLayout?, state: PlaybackState, force: Boolean) {
        if (view == null) return
        if (!force && view === appliedTo && state == appliedState) return
        appliedTo = view
        appliedState = state
        view.mode = when (state) {
            PlaybackState.PLAYING -> MediaLayout.Mode.PLAYING
            PlaybackState.ENDED -> MediaLayout.Mode.FINISHED
            else -> MediaLayout.Mode.PAUSED
        }
    }
}
