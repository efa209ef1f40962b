/*
 * Builds the criterion over a real FeatureSettings and checks five VIEW intents against it. It
 * does this once as is and once after the watchdog parameter is switched on through its raw
 * setting, comparing the two result lists.
 */
package watchdog

import android.content.Intent
import android.net.Uri
import app.experiments2.FeatureSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The store safe mode's watchdog: only while switched on, and only for store install pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreInstallerWatchdogCriterionTest {

    private val settings = FeatureSettings()
    private val criterion = StoreInstallerWatchdogCriterion(settings)

    /**
     * A null link gives an intent with no data Uri, so that case is covered as well.
     */
    private fun matches(vararg links: String?) = links.map { link ->
        criterion.matches(if (link == null) Intent(Intent.ACTION_VIEW) else Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    @Test
    fun storePagesFailOnlyWhileTheWatchdogIsOn() {
        val links = arrayOf("market://details?id=a.b", "https://play.google.com/store/apps/details?id=a.b", "https://play.google.com/about", "https://example.com/store", null)
        // Before the setting changes, every intent matches, including the one without data.
        assertEquals(listOf(true, true, true, true, true), matches(*links))

        settings.params.getValue("store_installer_watchdog").rawAppSetting =
            RawAppSetting("store_installer_watchdog", mutableMapOf(), mutableMapOf("enabled" to true))

        // Once enabled, the market link and the store details page stop matching. The other page
        // on the store host, the other host and the intent without data still match.
        assertEquals(listOf(false, false, true, true, true), matches(*links))
    }
}
