/*
 * Builds SafeModeChecker over fresh FeatureSettings and a StoreSafeModeCriterion that reads the
 * same settings, and turns features on by name through switchOn. With nothing enabled, safe mode
 * is off, and enabling either named feature by itself turns it on.
 */
package app.safemode

import app.experiments2.FeatureSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import safemode.StoreSafeModeCriterion
import settings.raw.RawAppSetting

/** Safe mode follows the feature settings: the store safe mode or the hidden collective turn it on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SafeModeCheckerTest {

    /**
     * params.getValue throws when no feature has that name, so a renamed feature fails the case
     * here instead of changing nothing.
     */
    private fun FeatureSettings.switchOn(name: String) {
        params.getValue(name).rawAppSetting = RawAppSetting(name, mutableMapOf(), mutableMapOf("enabled" to true))
    }

    @Test
    fun eitherSettingTurnsSafeModeOn() {
        val settings = FeatureSettings()
        val checker = SafeModeChecker(settings, StoreSafeModeCriterion(settings))
        assertFalse(checker.isSafeModeEnabled())

        settings.switchOn("hide_collective_android")
        assertTrue(checker.isSafeModeEnabled())

        val storeOnly = FeatureSettings().apply { switchOn("store_safe_mode_android") }
        assertTrue(SafeModeChecker(storeOnly, StoreSafeModeCriterion(storeOnly)).isSafeModeEnabled())
    }
}
