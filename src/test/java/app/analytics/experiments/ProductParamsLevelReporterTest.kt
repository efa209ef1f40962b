/*
 * Hands the reporter lists of leveled snapshots with empty settings and reads Firebase's user
 * properties. The wrapper is initialised first, since events tracked before initialize are held
 * back.
 */
package app.analytics.experiments

import app.analytics.AnalyticsWrapper
import app.analytics.product.ProductParamsAnalyticsFacade
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.LeveledSnapshot
import settings.raw.RawAppSettingsSnapshot

/** The settings source level that wins reaches Firebase as a user property; an unknown one sends nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductParamsLevelReporterTest {

    private fun snapshot(level: Int) = LeveledSnapshot(level, RawAppSettingsSnapshot(emptyMap()))

    @Test
    fun highestLevelReachesFirebaseAsUserProperty() {
        AnalyticsWrapper.initialize()
        val properties = Firebase.analytics.userProperties
        properties.clear()
        val reporter = ProductParamsLevelReporter(ProductParamsAnalyticsFacade())

        // Of levels 1 and 2 the higher, 2, wins and is reported as "server".
        reporter.onSnapshots(listOf(snapshot(1), snapshot(2)))
        assertEquals("server", properties["product_params_level"])

        properties.clear()
        // Level 7 has no name, so nothing is set; the clear before it makes the missing key mean
        // this call sent nothing.
        reporter.onSnapshots(listOf(snapshot(7)))
        assertFalse(properties.containsKey("product_params_level"))
    }
}
