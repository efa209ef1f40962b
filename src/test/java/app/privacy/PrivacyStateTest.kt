/*
 * PrivacyState is built from a PrivacyStatus answer. Laws listed without acceptance leave GDPR
 * unresolved, laws not listed count as resolved, and an accepted answer marks listed laws seen and
 * accepted. PrivacyPrefsCache writes the state to AppPreferences, and a new cache over them reads
 * an equal state. An empty store has no GDPR consent.
 */
package app.privacy

import app.prefs.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import mobi.garlavel.rest.gdpr.PrivacyStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The consent state the privacy controller works on: read from the backend's answer and kept in the preferences. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrivacyStateTest {

    @Test
    fun backendAnswerGivesAcceptedLawsAndTheStateLawTheyWereGivenUnder() {
        val asked = PrivacyState(PrivacyStatus().apply { laws = listOf("gdpr") })
        assertFalse(asked.gdprConsent!!.isResolved())
        assertEquals(false, asked.isGdprAccepted)
        assertTrue(asked.lgpdConsent!!.isResolved())

        // With acceptance and "cpa" listed, the ccpa consent takes type CPA and counts as
        // accepted. LGPD, which is not listed, is resolved but not accepted.
        val state = PrivacyState(PrivacyStatus(true, listOf("gdpr", "cpa")))
        assertEquals(true, state.isGdprAccepted)
        assertEquals(true, state.gdprConsent!!.seen)
        assertEquals(ConsentType.CPA, state.ccpaConsent!!.type)
        assertEquals(true, state.isCcpaAccepted)
        assertEquals(false, state.isLgpdAccepted)
        assertTrue(state.lgpdConsent!!.isResolved())
    }

    @Test
    fun savedStateSurvivesANewCache() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = AppPreferences.init(context, Gson()).also { runBlocking { it.initPrefs(context) } }
        assertNull(PrivacyPrefsCache(prefs).getState().gdprConsent)

        val state = PrivacyState(PrivacyStatus(true, listOf("lgpd")))
        PrivacyPrefsCache(prefs).saveState(state)

        assertEquals(state, PrivacyPrefsCache(prefs).getState())
    }
}
