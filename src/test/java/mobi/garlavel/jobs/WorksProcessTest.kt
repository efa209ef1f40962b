package mobi.garlavel.jobs

import android.app.Application
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.time.Duration

/**
 * Why the start runs no works: the app's own main-process check (`ProcessChecker`: the process name against the package)
 * passes, so the startups run and schedule their works; WorkManager tells its default process by the application's
 * `processName`, which Robolectric's package manager leaves unset (a device's names the package), so it runs none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class WorksProcessTest {

    @Test
    fun startSchedulesWorksThatWorkManagerLeavesQueued() {
        ReadyApp.start()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.packageName, Application.getProcessName())
        assertNull(app.applicationInfo.processName)

        val works = WorkManager.getInstance(app)
        val attestation = ReadyApp.runUntil { works.getWorkInfosForUniqueWork("AttestationWork.TAG").get().singleOrNull() }
        repeat(20) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(WorkInfo.State.ENQUEUED, works.getWorkInfoById(attestation.id).get()!!.state)
    }
}
