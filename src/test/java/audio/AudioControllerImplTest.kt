/*
 * Runs AudioControllerImpl against Robolectric's AudioManager. volumeChanged sends the system's
 * volume-change broadcast for one stream and then idles the main looper, so the controller's
 * receiver has run before the next step.
 */
package audio

import android.app.Application
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device's sound as the players' sound buttons and the push analytics read it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioControllerImplTest {

    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(AudioManager::class.java)

    /**
     * The intent carries only the stream type, so any volume a listener hears must come from the
     * music volume set on AudioManager.
     */
    private fun volumeChanged(stream: Int) {
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", stream))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSoundButtonHearsTheMusicVolumeAtOnceAndOnEachChangeWhileAdded() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        // Calling start twice still yields one report per change, as the list has no duplicates.
        val controller = AudioControllerImpl(app).apply { start(); start() }
        val heard = mutableListOf<Int>()
        val button = AudioController.VolumeChangeListener { heard += it }

        // Adding the listener reports the current music volume, 3, at once. The music change then
        // adds 7, and the ring change adds nothing.
        controller.addVolumeListener(button)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        volumeChanged(AudioManager.STREAM_MUSIC)
        volumeChanged(AudioManager.STREAM_RING)
        controller.removeVolumeListener(button)
        // After removal the listener does not hear the drop to 0, so it heard only [3, 7].
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        volumeChanged(AudioManager.STREAM_MUSIC)

        assertEquals(listOf(3, 7), heard)
    }

    @Test
    fun theRingerModeIsReportedInTheAnalyticsWords() {
        val controller = AudioControllerImpl(app)

        // Each state is read right after its mode is set, giving "vibrate" and then "silent".
        audio.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        val vibrate = controller.soundState()
        audio.ringerMode = AudioManager.RINGER_MODE_SILENT

        assertEquals("vibrate" to "silent", vibrate to controller.soundState())
    }
}
