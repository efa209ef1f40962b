package app.onboarding

import android.app.Activity
import android.content.Intent
import co.briroto.x.R
import com.common.main.MenuActivity
import com.common.onboarding.main.OnboardingActivity
import mobi.garlavel.onboarding.classifier.UserClassifierFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.view.View
import start.ReadyApp
import start.StartApp

/**
 * A first start goes from the splash to the onboarding, which shows its enabled step (the old-or-new user question);
 * the answer completes the step and, with no other step enabled, the onboarding hands on to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class OnboardingTest {

    @Test
    fun theAnsweredStepHandsOnToTheMenu() {
        val app = RuntimeEnvironment.getApplication()
        val onboardingIntent = ReadyApp.start()
        assertEquals(OnboardingActivity::class.java.name, onboardingIntent.component?.className)

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup().get()
        val step = ReadyApp.runUntil { onboarding.supportFragmentManager.fragments.firstOrNull()?.takeIf { it.view != null } }
        assertTrue(step is UserClassifierFragment)
        step.requireView().findViewById<View>(R.id.userClassifierNew)!!.performClick()

        val next: Intent = ReadyApp.runUntil { shadowOf(onboarding).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
        assertEquals(MenuActivity::class.java.name, next.component?.className)
        assertTrue(onboarding.isFinishing)
    }
}
