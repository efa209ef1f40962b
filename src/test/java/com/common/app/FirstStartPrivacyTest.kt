/*
 * No region is seeded, and the splash shows an IabUsaPrivacyDialogFragment under
 * PrivacyDialogFactory.TAG. The test checks that the dialog's consent type is CCPA and that the
 * app is not ready, then taps agree. It waits for an activity to start and checks the CCPA flag in
 * local prefs and the backend's privacy status.
 */
package com.common.app

import android.os.Looper
import android.view.View
import app.fragment.injection.Injector
import app.privacy.ConsentType
import app.privacy.PrivacyPrefsCache
import co.briroto.x.R
import co.briroto.x.splash.SplashActivity
import mobi.garlavel.privacy.ccpa.IabUsaPrivacyDialogFragment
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

/** The first start in the stand-in's region (the US): the splash asks for the consent of the law that applies there and goes on once it is given, which is kept. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FirstStartPrivacyTest {

    @Test
    fun splashAsksForTheRegionsLawAndGoesOnOnceAgreed() {
        // Unlike the GDPR tests, there is no ReadyApp.seed call, so the region is whatever the
        // backend serves without seeding.
        ReadyApp.startBackend()
        val app = RuntimeEnvironment.getApplication()
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val dialog = ReadyApp.runUntil {
            splash.supportFragmentManager.findFragmentByTag(PrivacyDialogFactory.TAG) as? IabUsaPrivacyDialogFragment
        }
        // Runs the main looper until idle, so the dialog is fully set up before its privacy and
        // view are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConsentType.CCPA, dialog.privacy)
        assertFalse(splash.applicationController.get().isReady)
        // Taps the agree button by its id rather than finding it by text as in the GDPR flow.
        dialog.requireView().findViewById<View>(R.id.bPrivacyPopupAgree).performClick()

        // The started activity is not inspected; the test only needs one to start after agreeing.
        ReadyApp.runUntil { shadowOf(app).nextStartedActivity ?: shadowOf(splash).nextStartedActivity }
        assertEquals(true, PrivacyPrefsCache(Injector.getAppComponent().prefs).getState().isCcpaAccepted)
        // Polled until CCPA is in the backend's permission list, because the status may lag behind
        // the activity start.
        ReadyApp.runUntil {
            GarlaVelPrivacyRequest.Privacy.getPrivacyStatus(false).blockingFirst().body()?.data
                ?.permissions?.takeIf { ConsentType.CCPA.value in it }
        }
    }
}
