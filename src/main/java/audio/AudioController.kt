package audio

/**
 * The app's sound state (muted or not, volume) shared by the players of galleries, previews and
 * notifications; one for the app.
 */
interface AudioController {

    /**
     * The device's sound state as the push analytics events report it in their ringer_mode
     * field (AbstractNotificationDisplayer, FullscreenNotificationTracker); null when it cannot
     * be read.
     */
    fun soundState(): String?

    /**
     * Begins following the device's sound state for the app; called once at start
     * (AfterFirstStartLifecycleStartup).
     */
    fun start()

    /** Follows the app's volume (0 is muted) while [listener] is added, as the players' sound buttons do. */
    fun addVolumeListener(listener: VolumeChangeListener)

    fun removeVolumeListener(listener: VolumeChangeListener)

    fun interface VolumeChangeListener {
        fun onVolumeChanged(volume: Int)
    }
}
