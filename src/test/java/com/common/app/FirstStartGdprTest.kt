/*
 * One app process goes through three phases. First, the splash shows the consent fragment and the
 * agree tap leads to OnboardingActivity. Next, the stored PrivacyPrefsCache state and the
 * backend's privacy status are checked. Last, SettingsActivity is built from the started intent
 * and its privacy row reopens the consent fragment. consentScreen looks up that fragment in
 * whichever FragmentManager it is given.
 */
package com.common.app

import android.view.View
import androidx.fragment.app.FragmentManager
import app.fragment.injection.Injector
import app.privacy.ConsentType
import app.privacy.PrivacyPrefsCache
import co.briroto.x.R
import co.briroto.x.splash.SplashActivity
import com.common.onboarding.main.OnboardingActivity
import com.common.settings.SettingsActivity
import mobi.garlavel.gdpr.ui.container.GdprContainerFragment
import mobi.garlavel.profile.ProfileStubMenu
import mobi.garlavel.rest.retrofit.GarlaVelPrivacyRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The first start in an EU region: the splash shows the GDPR consent screens over itself and goes on to the onboarding once
 * they are agreed to; the answer is kept and sent, and the settings screen's privacy row opens the screens again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FirstStartGdprTest {

    @Test
    fun splashAsksForTheGdprConsentAndGoesOnOnceAgreed() {
        ReadyApp.seed { addProperty("region", "DE") }
        ReadyApp.startBackend()
        val app = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Looked up once and used for both the splash's and the settings screen's consent
        // fragments.
        val agree = app.getString(R.string.privacy_agree)

        val consent = ReadyApp.runUntil { consentScreen(splash.supportFragmentManager) }
        val agreeButton = ReadyApp.runUntil { consent.view?.let { ReadyApp.find(it, agree) } }
        // Checked before the tap: the app controller must not report ready while consent is still
        // open.
        assertFalse(splash.applicationController.get().isReady)
        agreeButton.performClick()

        val next = ReadyApp.runUntil { shadowOf(app).nextStartedActivity ?: shadowOf(splash).nextStartedActivity }
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        // A PrivacyPrefsCache over the app component's prefs reads the store that the consent flow
        // wrote to.
        assertEquals(true, PrivacyPrefsCache(Injector.getAppComponent().prefs).getState().isGdprAccepted)
        // Polled until GDPR is in the backend's permission list, because runUntil retries while
        // the result is null.
        ReadyApp.runUntil {
            GarlaVelPrivacyRequest.Privacy.getPrivacyStatus(false).blockingFirst().body()?.data
                ?.permissions?.takeIf { ConsentType.GDPR.value in it }
        }

        // Settings is built from the intent that ProfileStubMenu.select derives from the
        // onboarding intent and the profileSettings item.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, ProfileStubMenu.select(next, R.id.profileSettings))
            .setup().get()
        // Waits until the privacy row is shown before clicking it.
        ReadyApp.runUntil { settings.findViewById<View>(R.id.privacyNotice).takeIf { it.isShown } }.performClick()
        // Finding an agree button through the settings screen's own FragmentManager shows that the
        // row reopened the consent screens.
        ReadyApp.runUntil { consentScreen(settings.supportFragmentManager)?.view?.let { ReadyApp.find(it, agree) } }
    }

    /**
     * Returns null when the tag is missing or held by another fragment type, which keeps runUntil
     * polling.
     */
    private fun consentScreen(fragmentManager: FragmentManager) =
        fragmentManager.findFragmentByTag(PrivacyDialogFactory.TAG) as? GdprContainerFragment
}
