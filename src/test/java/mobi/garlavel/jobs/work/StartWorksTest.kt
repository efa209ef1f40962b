package mobi.garlavel.jobs.work

import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.util.TimeZone

/**
 * The works that the startups enqueue on a first start, which WorkManager runs as on a device: the time zone work tells
 * the backend the device's zone, and the app status work posts the inner stats events (one sender for the app).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class StartWorksTest {

    @Test
    fun sendsTheZone() {
        ReadyApp.start()
        val works = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        fun finished(name: String) = ReadyApp.runUntil {
            works.getWorkInfosForUniqueWork(name).get().singleOrNull()?.takeIf { it.state.isFinished }
        }

        assertEquals(WorkInfo.State.SUCCEEDED, finished("SendTimezoneWork").state)
        assertEquals(mapOf("anon" to TimeZone.getDefault().id), ReadyApp.backend.timezones)
        assertEquals(WorkInfo.State.SUCCEEDED, finished("mobi.garlavel.jobs.work.status.AppStatusWork.TAG").state)
        assertTrue("Google Play Services Failed" in ReadyApp.backend.dwhEvents.map { it.get("event").asString })
    }
}
