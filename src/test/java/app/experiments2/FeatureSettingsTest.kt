package app.experiments2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting
import settings.raw.RawAppSettingsSnapshot

/** Feature settings read from the app settings the app keeps, and their defaults when absent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeatureSettingsTest {

    /** Applies a snapshot the way the settings manager does: each setting to the params of its name. */
    private fun FeatureSettings.apply(snapshot: RawAppSettingsSnapshot) = apply {
        snapshot.appSettings.forEach { (name, raw) -> params[name]?.rawAppSetting = raw }
    }

    @Test
    fun storedSettingsAreReadAndAbsentOnesKeepTheirDefaults() {
        val stored = RawAppSettingsSnapshot(
            mapOf(
                "send_location_android" to RawAppSetting(
                    "send_location_android",
                    mutableMapOf("send_location_time_interval" to "600"),
                    mutableMapOf("enabled" to true),
                ),
                "disable_email_verification" to RawAppSetting("disable_email_verification", mutableMapOf(), mutableMapOf("enabled" to "true")),
            )
        )
        val settings = FeatureSettings().apply(stored)

        // Values stored as text are taken converted to the parameter's type.
        assertTrue(settings.sendLocationParams.isEnabled)
        assertEquals(600L, settings.sendLocationParams.sendLocationTimeIntervalInSeconds)
        assertTrue(settings.disableEmailVerification.isEnabled)
        // Not in the stored settings: the defaults the code gives.
        assertFalse(settings.mapFeature.isEnabled)
        assertTrue(settings.deleteWebViewLock.isEnabled)
        assertEquals(3000L, settings.feedFeaturedActivityEvent.eventTimerMs)
        assertEquals(listOf(1000L, 3000L, 5000L, 25000L, 60000L, 300000L), settings.nativeAdRetryTimeParams.retryTimeArrayInMillis)
    }

    @Test
    fun everySettingIsRegisteredUnderItsKeyOnce() {
        val settings = FeatureSettings()

        assertTrue(settings.params.getValue("inapps_enabled_android") === settings.inapps)
        assertTrue(settings.params.getValue("2022_03_07_ddr_without_auth_screen") === settings.newDataDeletionScreenArchAndroid)
        // Two builds hold separate params, so a setting applied to one leaves the other alone.
        assertFalse(FeatureSettings().sendLocationParams === settings.sendLocationParams)
    }
}
