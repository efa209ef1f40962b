/*
 * Checks that PrefsEditor keeps values in a named preference file that a second instance reads
 * back, and how it treats unreadable and null objects. open builds a new editor on the same file
 * name with a fresh Gson. It runs initPrefs to completion with runBlocking, so each editor is
 * ready before its first put or get.
 */
package cache

import android.app.Application
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsEditorTest {

    private data class Session(val uid: String, val visits: Int)

    /**
     * An anonymous TypeToken subclass keeps the generic type Session? at runtime for Gson.
     */
    private val sessionType = object : TypeToken<Session?>() {}

    private fun open(): PrefsEditor = PrefsEditor(Gson(), "app_prefs_test").also {
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }

    @Test
    fun preferenceSurvivesANewInstance() {
        open().apply {
            putObject("session", Session("u1", 3))
            putDouble("ratio", 0.25)
        }

        val reopened = open()

        assertEquals(Session("u1", 3), reopened.getObjectByType("session", sessionType))
        // The 1.0 default would come back only if the stored ratio were not found.
        assertEquals(0.25, reopened.getDouble("ratio", 1.0), 0.0)
    }

    @Test
    fun unreadableValueIsDroppedAndNullRemoves() {
        val prefs = open()
        // Written as a raw string so the key holds text that is not valid JSON. Reading it as a
        // Session gives null and also removes the key.
        prefs.putString2("broken", "{not json")
        prefs.putObject("gone", Session("u2", 1))
        prefs.putObject("gone", null)

        assertNull(prefs.getObjectByType("broken", sessionType))
        assertFalse(prefs.contains2("broken"))
        assertFalse(prefs.contains2("gone"))
    }
}
