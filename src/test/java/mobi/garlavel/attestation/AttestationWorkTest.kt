package mobi.garlavel.attestation

import android.app.Activity
import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import backend.BackendServer
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import start.ReadyApp
import start.StartApp

/**
 * The attestation work as the startups schedule it once the installation id is known: on a device with Play services
 * and the Play Store's integrity service (which this host lacks: the shadows below stand for them), it gets a nonce from
 * the backend, the integrity token for it, sends the token once and ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class,
    shadows = [AttestationWorkTest.PlayServices::class, AttestationWorkTest.PlayIntegrity::class],
    instrumentedPackages = ["com.google.android.gms.common", "com.google.android.play.core.integrity"]
)
class AttestationWorkTest {

    @Test
    fun sendsTheIntegrityTokenOnceAndEnds() {
        ReadyApp.start()
        val works = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val work = ReadyApp.runUntil {
            works.getWorkInfosForUniqueWork("AttestationWork.TAG").get().singleOrNull()?.takeIf { it.state.isFinished }
        }

        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        val nonce = ReadyApp.backend.attestationNonces.single()
        assertEquals(listOf(BackendServer.Attestation("token for $nonce", "pi")), ReadyApp.backend.attestations)
    }

    /** The device's Play services, present and up to date. */
    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

        @Implementation
        fun isGooglePlayServicesAvailable(context: Context, minVersion: Int): Int = ConnectionResult.SUCCESS
    }

    /** The Play Store's integrity service: a token for the nonce asked about. */
    @Implements(IntegrityManagerFactory::class)
    class PlayIntegrity {
        companion object {
            @JvmStatic
            @Implementation
            fun create(context: Context): IntegrityManager = IntegrityManager { request ->
                Tasks.forResult(object : IntegrityTokenResponse() {
                    override fun token() = "token for ${request.nonce()}"
                    override fun showDialog(activity: Activity, requestCode: Int): Task<Int> = Tasks.forResult(0)
                })
            }
        }
    }
}
