/*
 * Checks OnboardingGate against a FeatureControllersProvider holding fixed steps. The gate is
 * enabled when at least one step's isEnabled is true, and disabled when none is or the list is
 * empty. The provider must also return its controllers in the order it was given them.
 */
package app.onboarding

import app.onboarding.features.FeatureController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import providers.FeatureControllersProvider

/** The router sends a start to the onboarding only while one of its steps is still due. */
class OnboardingGateTest {

    /**
     * Minimal step whose isEnabled answer is fixed at construction, so each test chooses which
     * steps are due.
     */
    private class Step(override val tag: String, private val enabled: Boolean) : FeatureController.TaggedFeatureController {
        override fun isEnabled() = enabled
    }

    @Test
    fun onboardingOpensWhileAnyStepIsDue() {
        val steps = listOf(Step("terms", false), Step("classifier", true))
        val gate = OnboardingGate(FeatureControllersProvider(steps))
        assertTrue(gate.isEnabled())
        assertEquals(listOf("terms", "classifier"), FeatureControllersProvider(steps).featureControllers().map { it.tag })
    }

    @Test
    fun noDueStepSkipsTheOnboarding() {
        assertFalse(OnboardingGate(FeatureControllersProvider(listOf(Step("terms", false)))).isEnabled())
        assertFalse(OnboardingGate(FeatureControllersProvider(emptyList())).isEnabled())
    }
}
