package com.common.settings

import android.os.Looper
import android.view.View
import app.fragment.injection.Injector
import app.privacy.PrivacyPrefsCache
import co.briroto.x.R
import mobi.garlavel.privacy.ccpa.IabUsaPrivacyDialogFragment
import mobi.garlavel.rest.retrofit.GarlaVelPrivacyRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import privacy.gdpr.PrivacyDialogFactory
import start.ReadyApp
import start.StartApp

/** The settings screen as the profile's menu opens it: the privacy notice shows where a law applies, and the answer given in its dialog is kept. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SettingsActivityTest {

    @Test
    fun showsThePrivacyNoticeAndKeepsTheAnswer() {
        ReadyApp.start()

        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val notice = ReadyApp.runUntil { activity.findViewById<View>(R.id.privacyNotice).takeIf { it.isShown } }
        notice.performClick()
        val dialog = ReadyApp.runUntil {
            activity.supportFragmentManager.findFragmentByTag(PrivacyDialogFactory.TAG) as? IabUsaPrivacyDialogFragment
        }
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<View>(R.id.bPrivacyPopupAgree).performClick()

        val law = dialog.privacy.value
        val granted = ReadyApp.runUntil {
            GarlaVelPrivacyRequest.Privacy.getPrivacyStatus(false).blockingFirst().body()?.data
                ?.permissions?.takeIf { law in it }
        }
        assertTrue(law in granted)
        assertEquals(true, PrivacyPrefsCache(Injector.getAppComponent().prefs).getState().isCcpaAccepted)
    }
}
