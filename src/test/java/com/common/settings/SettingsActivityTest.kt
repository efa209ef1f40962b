package com.common.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import app.fragment.injection.Injector
import app.privacy.PrivacyPrefsCache
import co.briroto.x.R
import mobi.garlavel.privacy.ccpa.IabUsaPrivacyDialogFragment
import mobi.garlavel.profile.ProfileStubMenu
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

/**
 * The settings screen as the signed-out profile's menu opens it: its privacy notice shows where a law applies (the first start
 * agreed to it), the answer given in the notice's dialog is kept, and the screen opened again asks from that answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SettingsActivityTest {

    @Test
    fun opensFromTheProfileMenuAndKeepsTheNoticesAnswer() {
        val intent = ProfileStubMenu.select(ReadyApp.start(), R.id.profileSettings)
        assertEquals(SettingsActivity::class.java.name, intent.component?.className)
        val prefs = PrivacyPrefsCache(Injector.getAppComponent().prefs)

        // A consent given is withdrawn with Don't agree, and kept so.
        notice(intent).requireView().findViewById<View>(R.id.bPrivacyPopupDontAgree).performClick()
        assertEquals(false, prefs.getState().isCcpaAccepted)

        // Opened again, the screen asks from the kept answer: Don't agree to a consent not given says that it is needed.
        val dialog = notice(intent)
        dialog.requireView().findViewById<View>(R.id.bPrivacyPopupDontAgree).performClick()
        val needed = dialog.getString(R.string.lgpd_please_agree_dialog_title)
        ReadyApp.runUntil { ReadyApp.roots(dialog.requireActivity()).firstNotNullOfOrNull { ReadyApp.find(it, needed) } }
        val sent = accepts()
        dialog.requireView().findViewById<View>(R.id.bPrivacyPopupAgree).performClick()
        assertEquals(true, prefs.getState().isCcpaAccepted)
        assertTrue(ReadyApp.runUntil { accepts().takeIf { it > sent } } > sent)
    }

    /** Opens the settings screen from [intent] and taps its privacy notice; returns the consent dialog it shows. */
    private fun notice(intent: Intent): IabUsaPrivacyDialogFragment {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        ReadyApp.runUntil { activity.findViewById<View>(R.id.privacyNotice).takeIf { it.isShown } }.performClick()
        val dialog = ReadyApp.runUntil {
            activity.supportFragmentManager.findFragmentByTag(PrivacyDialogFactory.TAG) as? IabUsaPrivacyDialogFragment
        }
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /** The consents the app has sent the backend so far. */
    private fun accepts() = ReadyApp.backend.requests.count { it.method == "PUT" && it.path.endsWith("/app/privacy") }
}
