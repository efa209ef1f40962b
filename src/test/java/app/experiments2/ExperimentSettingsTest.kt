/*
 * Checks experiment settings in two ways. The footer experiment is registered in params under its
 * name from ABExperimentNames. It reads its defaults until a setting is assigned, then takes the
 * fetched params and enabled flag. The terms-of-use experiment's variant B counts only while its
 * fetched setting is enabled.
 */
package app.experiments2

import app.experiments3.OnboardingTermsOfUseExperiment
import mobi.garlavel.app.ab.ABExperimentNames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** Experiments named through the flavour's config, read from the fetched settings and defaulted without them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExperimentSettingsTest {

    /**
     * Builds a fetched setting: the params as given, plus a config map holding only the enabled
     * flag.
     */
    private fun fetched(name: String, params: Map<String, Any>, enabled: Boolean) =
        RawAppSetting(name, params.toMutableMap(), mutableMapOf("enabled" to enabled))

    @Test
    fun anExperimentIsRegisteredUnderItsFlavourNameAndReadOrDefaulted() {
        val settings = ExperimentSettings()
        val footer = settings.crossPromotionFooterExperiment
        // The xShorts config gives no experiment prefix, so the name is the plain one.
        val name = "2025_08_28_crosspromotion_sticky_footer_android"
        assertEquals(name, ABExperimentNames.CROSS_PROMOTION_FOOTER)
        // The registry holds the very object the property returns, so a setting assigned through
        // either one affects both.
        assertSame(footer, settings.params.getValue(name))
        assertEquals("Open", footer.stickyFooterCtaText)
        assertFalse(footer.isExpEnabled())

        // Only the CTA text is given, so stickyFooterTitle, which is absent from the params, reads
        // as an empty string.
        footer.rawAppSetting = fetched(name, mapOf("id" to "B", "sticky_footer_cta_text" to "Play"), enabled = true)

        assertEquals("Play", footer.stickyFooterCtaText)
        assertEquals("", footer.stickyFooterTitle)
        assertTrue(footer.isExpEnabled())
    }

    @Test
    fun theTermsOfUseVariantCountsOnlyWhileTheExperimentIsOn() {
        val name = "07_02_2022_onboarding_tems_of_use_android"
        // Off by default: the flavour's config does not switch it on.
        assertFalse(OnboardingTermsOfUseExperiment().isEnabled)
        // The id is B but the setting is disabled, so the variant flag stays false and the id
        // alone does not decide it.
        val off = OnboardingTermsOfUseExperiment().apply { rawAppSetting = fetched(name, mapOf("id" to "B"), enabled = false) }
        assertFalse(off.isVariantBEnabled)
        val on = OnboardingTermsOfUseExperiment().apply { rawAppSetting = fetched(name, mapOf("id" to "B"), enabled = true) }
        assertTrue(on.isVariantBEnabled)
    }
}
