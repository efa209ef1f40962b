package chatmedia

import app.player.ExoPlayerFactory
import audio.AudioController

/**
 * The chat media viewer's contract with the activity component, which extends it: what the video viewer's
 * VideoPreviewPresenter takes beside the screen's coordinator and activity.
 */
interface ChatMediaDependencies {
    val audioController: AudioController
    val exoPlayerFactory: ExoPlayerFactory
}
