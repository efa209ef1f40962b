/*
 * Parses one canned backend answer with GarlaVelAppSettingsParser into a RawAppSettingsSnapshot.
 * The first test then copies that snapshot into a FeatureSettings through the local apply helper
 * and checks the typed params and the store installer watchdog. The second test reads the
 * snapshot's raw maps directly, so it shows what the parser itself produces. It also shows that an
 * empty answer yields no entries.
 */
package mobi.garlavel.app.settings.backend

import android.content.Intent
import android.net.Uri
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSettingsSnapshot
import watchdog.StoreInstallerWatchdogCriterion

/** The backend's app settings answer read into settings: each entry's switch and variant, typed as the settings declare them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GarlaVelAppSettingsParserTest {

    /**
     * One experiment and two features. The age feature's variant is an object holding a whole
     * number, a boolean and an array. The watchdog feature has no variant at all.
     */
    private val answer = """{"group":"g1",
        "experiments":[{"id":"2020_08_12_ask_to_smile_2","enabled":true,"variant":"B"}],
        "features":[{"id":"age_restriction_android","enabled":true,"variant":{"min_age":21,"strict":true,"rules":[1]}},
                    {"id":"store_installer_watchdog","enabled":true}]}"""

    /** Applies a snapshot the way the settings manager does: each setting to the params of its name. */
    private fun FeatureSettings.apply(snapshot: RawAppSettingsSnapshot) = apply {
        // An entry whose name has no params in these settings is skipped by the safe call.
        // Assigning rawAppSetting is the only way values reach the typed params here.
        snapshot.appSettings.forEach { (name, raw) -> params[name]?.rawAppSetting = raw }
    }

    @Test
    fun featuresFromTheBackendTurnOnTheirSwitchesAndTheWatchdogHoldsBackStoreLinks() {
        val features = FeatureSettings()
        // parse leaves the settings untouched; only the apply call on the next line moves the
        // snapshot's values into them.
        val snapshot = GarlaVelAppSettingsParser(features, Gson(), GarlaVelAppSettingsParser.g.b()).parse(answer)
        features.apply(snapshot)

        assertTrue(features.ageRestrictionParams.isEnabled)
        assertEquals(21L, features.ageRestrictionParams.getMinAge())
        // The answer turns the watchdog feature on, and with it on the criterion reports no match
        // for a market details link.
        assertFalse(StoreInstallerWatchdogCriterion(features).matches(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=a.b"))))
    }

    @Test
    fun valuesAreTypedWhereDeclaredAndKeptRawElsewhereAndAPlainVariantIsTheVariantId() {
        val features = GarlaVelAppSettingsParser(FeatureSettings(), Gson(), GarlaVelAppSettingsParser.g.b()).parse(answer)
        val experiments = GarlaVelAppSettingsParser(ExperimentSettings(), Gson(), GarlaVelAppSettingsParser.g.a()).parse(answer)

        val age = features.appSettings.getValue("age_restriction_android")
        // JSON 21 is kept as a Long, true as a Boolean, and the array as its JSON text "[1]". The
        // enabled flag goes to the internal params, never to the params.
        assertEquals(mapOf("min_age" to 21L, "strict" to true, "rules" to "[1]"), age.mutableParams)
        assertEquals(mapOf<String, Any>("enabled" to true), age.mutableInternalParams)
        assertEquals(listOf("2020_08_12_ask_to_smile_2"), experiments.appSettings.keys.toList())
        // A variant given as a plain string is stored under the key "id".
        assertEquals(mapOf<String, Any>("id" to "B"), experiments.appSettings.getValue("2020_08_12_ask_to_smile_2").mutableParams)
        // An empty answer gives an empty snapshot instead of throwing.
        assertTrue(GarlaVelAppSettingsParser(FeatureSettings(), Gson(), GarlaVelAppSettingsParser.g.b()).parse("").appSettings.isEmpty())
    }
}
