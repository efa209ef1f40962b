package promo

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import app.auth.strings.SecretKeeper
import app.experiments2.ExperimentSettings
import app.prefs.AppPreferences
import com.google.gson.Gson
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The partner companies the featured promo offers: each is offered once, in list order, and no sooner than the configured period after the last one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompanyManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences.init(app, Gson()).also { runBlocking { it.initPrefs(app) } }
    private val json = """{"companies":[{"id":"c1","url":"https://one.example"},{"id":"c2","url":"https://two.example"}]}"""

    private fun manager() = CompanyManager(ExperimentSettings(), { SecretKeeper() }, { prefs }, { Gson() }, app)

    @Test
    fun aShownCompanyIsNotOfferedAgainAndTheNextWaitsForThePeriod() {
        val manager = manager().apply { parseCompanies(json) }
        val first = manager.getCompanyToShow()!!
        assertEquals("c1", first.id)
        assertTrue(manager.isTimeToShow())

        manager.markShowed(first)

        assertEquals("c2", manager.getCompanyToShow()?.id)
        assertFalse(manager.isTimeToShow())
        // what was shown is kept in the preferences, so a new session skips it too
        assertEquals("c2", manager().apply { parseCompanies(json) }.getCompanyToShow()?.id)
        // the default period is 72 hours
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(73))
        assertTrue(manager.isTimeToShow())
    }

    @Test
    fun aShowTimeSavedBeforeTheDeviceRestartedHoldsNothingBack() {
        // the clock counts from the device's start, so a time saved before a restart lies ahead of it
        prefs.putLong2("mobi.garlavel.app.Prefs.AP_COMPANY_SHOWED_TIME", SystemClock.elapsedRealtime() + Duration.ofHours(100).toMillis())

        assertTrue(manager().apply { parseCompanies(json) }.isTimeToShow())
    }

    @Test
    fun aBrokenListKeepsThePreviousOneAndNoStoredListOffersNothing() {
        assertNull(manager().getCompanyToShow())

        val manager = manager().apply { parseCompanies(json) }
        manager.parseCompanies("{\"companies\": [oops")

        assertEquals("c1", manager.getCompanyToShow()?.id)
    }
}
