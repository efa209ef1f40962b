package com.common.profile.settings.common.phone

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import co.briroto.x.R
import com.common.profile.settings.common.ProfileSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import start.ReadyApp
import start.StartApp

/**
 * The profile settings' Phone number row opens the phone settings; their remove, once confirmed, has the backend
 * stand-in drop the number, and the row shows none, also when the settings are opened anew.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PhoneSettingsTest {

    @Test
    fun aConfirmedRemovalDropsThePhone() {
        val screens = ProfileSettings(ReadyApp.start())
        ReadyApp.signIn()
        val settings = screens.open()
        assertEquals(listOf("Phone number", "+15550100"), ProfileSettings.row(settings, "Phone number"))

        val phone = ProfileSettings.tap(settings, "Phone number", PhoneSettingsActivity::class.java).get()
        phone.requireViewById<View>(R.id.clearPhoneItem).performClick()
        val dialog = ReadyApp.runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // its buttons get their listeners once it has shown
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ProfileSettings.returnResult(settings, phone)
        ReadyApp.runUntil { ProfileSettings.row(settings, "Phone number").takeIf { it == listOf("Phone number") } }
        assertEquals(1, ReadyApp.backend.requests.count { it.method == "DELETE" && it.path.endsWith("/account/phone") })

        screens.close(settings)
        assertEquals(listOf("Phone number"), ProfileSettings.row(screens.open(), "Phone number"))
    }
}
