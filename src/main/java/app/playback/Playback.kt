/*
 * A playable item that can be started, paused and located by its bounds.
 */
package app.playback

import android.graphics.Rect

interface Playback {
    fun play()
    fun pause()

    val bounds: Rect
}
