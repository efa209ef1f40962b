/*
 * Checks that DashboardData keeps ad unit ids per ad format in the SDK's AHStorage under the
 * "dashboard_ad_units" key. Repeated ids are dropped and first-seen order is kept. When the stored
 * JSON is read back, entries whose key is not a known format are skipped.
 */
package p.haeg.adapters

import org.robolectric.RuntimeEnvironment
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.storage.AHStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DashboardDataTest {

    @Test
    fun adUnitsAreKeptOncePerFormatInFirstSeenOrderInTheSdksStorage() {
        val storage = AHStorage.getOrCreate(RuntimeEnvironment.getApplication())
        // Removing the key first makes the assertions depend only on the four adds below.
        storage.remove("dashboard_ad_units")

        DashboardData.addAdUnitId(AdFormat.INTERSTITIAL, "b_unit")
        DashboardData.addAdUnitId(AdFormat.INTERSTITIAL, "a_unit")
        // The repeated b_unit adds nothing to INTERSTITIAL, while the same id under REWARDED is a
        // separate entry.
        DashboardData.addAdUnitId(AdFormat.INTERSTITIAL, "b_unit")
        DashboardData.addAdUnitId(AdFormat.REWARDED, "b_unit")

        assertEquals(
            mapOf(AdFormat.INTERSTITIAL to setOf("b_unit", "a_unit"), AdFormat.REWARDED to setOf("b_unit")),
            DashboardData.getAdUnitIds(),
        )
        // Set equality ignores order, so only this list comparison checks first-seen order: b_unit
        // before a_unit, though a sorts first.
        assertEquals(listOf("b_unit", "a_unit"), DashboardData.getAdUnitIds()[AdFormat.INTERSTITIAL]!!.toList())
        // A stored entry the engine cannot read (another format name) is passed over, not an error.
        storage.putStringSync("dashboard_ad_units", """{"GONE": ["x"], "BANNER": ["banner_unit"]}""")
        assertEquals(mapOf(AdFormat.BANNER to setOf("banner_unit")), DashboardData.getAdUnitIds())
    }
}
