/*
 * Seeds a DE region, starts the backend and builds SplashActivity. The test then walks the consent
 * fragment through Manage options, its Back button and Don't agree, and expects OnboardingActivity
 * to be the next activity started. Each tap first waits in ReadyApp.runUntil for the view it
 * needs.
 */
package com.common.app

import co.briroto.x.R
import co.briroto.x.splash.SplashActivity
import com.common.onboarding.main.OnboardingActivity
import mobi.garlavel.gdpr.ui.container.GdprContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import privacy.gdpr.PrivacyDialogFactory
import start.ReadyApp
import start.StartApp

/**
 * Back on the first start's customize step returns to the info step, where the consent is still answered and the
 * splash goes on to the onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FirstStartGdprBackTest {

    @Test
    fun backFromManageOptionsReturnsToTheInfoStep() {
        ReadyApp.seed { addProperty("region", "DE") }
        ReadyApp.startBackend()
        val app = RuntimeEnvironment.getApplication()
        // Pauses the choreographer before the splash is built, as the other first-start tests do.
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // The as? cast gives null until a GdprContainerFragment holds the tag, and runUntil
        // receives that nullable result.
        val consent = ReadyApp.runUntil {
            splash.supportFragmentManager.findFragmentByTag(PrivacyDialogFactory.TAG) as? GdprContainerFragment
        }
        ReadyApp.runUntil { consent.view?.let { ReadyApp.find(it, app.getString(R.string.gdpr_manage_options)) } }.performClick()
        // requireView can be used here because the fragment already had a view in the previous
        // step.
        ReadyApp.runUntil { ReadyApp.find(consent.requireView(), app.getString(R.string.gdpr_back)) }.performClick()

        // Finding Don't agree again shows that Back returned to the info step.
        ReadyApp.runUntil { ReadyApp.find(consent.requireView(), app.getString(R.string.privacy_dont_agree)) }.performClick()
        // Either the application or the splash may start the next activity, so both shadows are
        // checked.
        val next = ReadyApp.runUntil { shadowOf(app).nextStartedActivity ?: shadowOf(splash).nextStartedActivity }
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
    }
}
