/*
 * Builds real AppPreferences under Robolectric and drives two InstallationRepository objects over
 * that one store, so anything the second reads must have been written to the preferences by the
 * first, not kept in an object's fields. The new-user flag goes through a separate
 * NewUserPreferences wrapper on the same store and must survive the same way.
 */
package app.installation

import android.app.Application
import app.prefs.AppPreferences
import com.google.gson.Gson
import ei0.NewUserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The installation's stored state: a fresh install reads as first, and what one start stores the next start reads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallationRepositoryTest {

    /**
     * initPrefs is awaited with runBlocking right after init, so the store is ready before any
     * repository is built on it.
     */
    private val prefs = RuntimeEnvironment.getApplication().let { app ->
        AppPreferences.init(app, Gson()).also { runBlocking { it.initPrefs(app) } }
    }

    @Test
    fun idsAndFlagsStoredByOneStartAreReadByTheNext() {
        val first = InstallationRepository(prefs)
        assertTrue(first.isFirstInstallation())
        // On a fresh store the installation id reads as an empty string, not null.
        assertEquals("", first.getInstallationIdPref())

        first.saveInstallationId("inst-1")
        first.saveSecureInstHash("hash-1")
        first.setFirstInstallation(false)
        NewUserPreferences(prefs).isNewUser = true

        // A new repository stands for the next app start and sees only what reached the shared
        // preferences.
        val next = InstallationRepository(prefs)
        assertFalse(next.isFirstInstallation())
        assertEquals("inst-1", next.getInstallationIdPref())
        assertEquals("hash-1", next.getSecureInstHash())
        assertTrue(NewUserPreferences(prefs).isNewUser)
    }
}
