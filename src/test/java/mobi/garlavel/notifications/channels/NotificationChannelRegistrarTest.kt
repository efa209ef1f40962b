/*
 * Checks how NotificationChannelRegistrar creates notification channels through
 * NotificationManagerCompat with the sound customizer applied. One test checks that a channel
 * model round-tripped through a Parcel maps to one channel that later requests reuse. The other
 * checks that a new sound for the same model replaces the channel.
 */
package mobi.garlavel.notifications.channels

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import androidx.core.app.NotificationManagerCompat
import org.robolectric.RuntimeEnvironment
import customizers.NotificationChannelsCustomizersApplier
import notification.sound.ChannelSoundApplier
import notification.sound.param.NotificationSoundParamParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Each test gets fresh fields, so the registrar and manager start from the application's channel
 * list as Robolectric resets it between tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationChannelRegistrarTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val manager = NotificationManagerCompat.from(context)
    private val parser = NotificationSoundParamParser(context.packageName)
    /**
     * The manager is passed as a supplier lambda, and the same sound parser serves both the sound
     * applier and the registrar.
     */
    private val registrar = NotificationChannelRegistrar(
        context,
        { manager },
        NotificationChannelsCustomizersApplier(listOf(ChannelSoundApplier(parser))),
        parser
    )

    @Test
    fun channelFromParcelledModelIsCreatedOnceWithItsNameAndReused() {
        // Writing and reading back through a Parcel yields a fresh Channel instance, so the reuse
        // check below shows the id depends on the model's value and not on object identity.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(Channel.Chat(), 0)
        // Rewinds the parcel to its start; reading from the write position would find no data.
        parcel.setDataPosition(0)
        @Suppress("DEPRECATION")
        val channel = parcel.readParcelable<Parcelable>(javaClass.classLoader) as Channel
        parcel.recycle()

        val id = registrar.getChannelId(channel)

        assertTrue(id.startsWith("mobi.garlavel.CHAT"))
        assertEquals("Chat", manager.getNotificationChannel(id)!!.name)
        assertEquals(id, registrar.getChannelId(Channel.Chat()))
        // Exactly one channel exists after two lookups, so the second call reused the first
        // channel instead of creating another.
        assertEquals(1, manager.notificationChannels.size)
    }

    @Test
    fun askingForAnotherSoundReplacesTheChannelKeepingItsImportance() {
        val first = registrar.ensureChannel(ChannelRequest(Channel.Activity(), sound = "default"))

        val second = registrar.ensureChannel(ChannelRequest(Channel.Activity(), sound = "ping"))

        assertNotEquals(first, second)
        val channels = manager.notificationChannels
        // Only the second id remains, so the channel with the default sound was deleted when the
        // new one was created.
        assertEquals(listOf(second), channels.map { it.id })
        // The sound name resolves to a raw resource URI in the app's own package.
        assertEquals("android.resource://${context.packageName}/raw/ping", channels[0].sound.toString())
        // 3 is NotificationManager.IMPORTANCE_DEFAULT.
        assertEquals(3, channels[0].importance)
    }
}
