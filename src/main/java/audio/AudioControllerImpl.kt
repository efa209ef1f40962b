package audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.core.content.ContextCompat
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's one [AudioController], read from the platform's AudioManager: the ringer mode for the
 * push analytics and the music stream's volume for the players' sound buttons. The tree had the
 * contract only; its callers (notification displayers, the gallery's and the chat preview's sound
 * toggles, AfterFirstStartLifecycleStartup) fix what each member does.
 */
@Singleton
class AudioControllerImpl @Inject constructor(
    private val context: Context
) : AudioController {

    private val listeners = CopyOnWriteArrayList<AudioController.VolumeChangeListener>()
    private var started = false

    private val audioManager: AudioManager?
        get() = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    private val volumeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getIntExtra(EXTRA_STREAM_TYPE, AudioManager.STREAM_MUSIC) == AudioManager.STREAM_MUSIC) {
                notifyVolume()
            }
        }
    }

    override fun soundState(): String? = when (audioManager?.ringerMode) {
        AudioManager.RINGER_MODE_NORMAL -> "normal"
        AudioManager.RINGER_MODE_VIBRATE -> "vibrate"
        AudioManager.RINGER_MODE_SILENT -> "silent"
        else -> null
    }

    /** Registers for the platform's volume changes once; later calls do nothing. */
    @Synchronized
    override fun start() {
        if (started) return
        started = true
        ContextCompat.registerReceiver(
            context.applicationContext,
            volumeReceiver,
            IntentFilter(VOLUME_CHANGED_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /** The listener hears the current volume at once, then each change while it stays added. */
    override fun addVolumeListener(listener: AudioController.VolumeChangeListener) {
        listeners.addIfAbsent(listener)
        listener.onVolumeChanged(currentVolume())
    }

    override fun removeVolumeListener(listener: AudioController.VolumeChangeListener) {
        listeners.remove(listener)
    }

    private fun currentVolume(): Int = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

    private fun notifyVolume() {
        val volume = currentVolume()
        listeners.forEach { it.onVolumeChanged(volume) }
    }

    private companion object {
        // The platform's hidden volume broadcast and its stream extra (AudioManager's @hide constants).
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        const val EXTRA_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }
}
