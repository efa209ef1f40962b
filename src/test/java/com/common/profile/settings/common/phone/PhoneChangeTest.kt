package com.common.profile.settings.common.phone

import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import com.common.profile.settings.common.ProfileSettings
import mobi.garlavel.messenger.MessengerBaseActivity
import mobi.garlavel.messenger.ui.registration.confirm.MessengerConfirmScreenFragment
import mobi.garlavel.messenger.ui.registration.phone.MessengerRegistrationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import start.ReadyApp
import start.StartApp
import java.time.Duration

/**
 * The phone settings' change opens the phone registration: a number the backend stand-in refuses shows its refusal on
 * the number entry; the number entered then gets a code from the stand-in, the code entry's resend gets a new one
 * (sent once), the code entered confirms it, and the profile settings' row shows the new number, also when opened anew.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PhoneChangeTest {

    @Test
    fun aConfirmedNumberIsTheAccounts() {
        val screens = ProfileSettings(ReadyApp.start())
        ReadyApp.signIn()
        val settings = screens.open()
        val phone = ProfileSettings.tap(settings, "Phone number", PhoneSettingsActivity::class.java).get()
        phone.requireViewById<View>(R.id.changePhoneItem).performClick()
        val started = ReadyApp.runUntil { shadowOf(phone).nextStartedActivityForResult }
        val registration = Robolectric.buildActivity(MessengerBaseActivity::class.java, started.intent).setup().get()

        val entry = ReadyApp.runUntil { (registration.supportFragmentManager.findFragmentById(R.id.fragment) as? MessengerRegistrationFragment)?.view }
        val number = entry.requireViewById<EditText>(R.id.phone_number)
        number.setText("12") // not a number the stand-in takes: the entry shows its refusal and stays
        entry.requireViewById<View>(R.id.phoneRequestButton).performClick()
        val refusal = entry.requireViewById<TextView>(R.id.registration_error)
        ReadyApp.runUntil { refusal.takeIf { it.visibility == View.VISIBLE && it.text.toString() == "a valid phone number is required" } }
        assertTrue(ReadyApp.backend.phoneCodes.isEmpty())
        number.setText("+15550199")
        entry.requireViewById<View>(R.id.phoneRequestButton).performClick()
        val confirm = ReadyApp.runUntil { (registration.supportFragmentManager.findFragmentById(R.id.fragment) as? MessengerConfirmScreenFragment)?.view }
        assertEquals("+15550199", ReadyApp.backend.phoneCodes.single().phone)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) // the resend waits out its countdown
        val resend = confirm.requireViewById<View>(R.id.confirmation_resend_sms)
        resend.performClick()
        val sent = ReadyApp.runUntil { ReadyApp.backend.phoneCodes.getOrNull(1)?.takeIf { resend.visibility == View.GONE } }
        assertEquals("+15550199", sent.phone)
        confirm.requireViewById<EditText>(R.id.confirmation_code).setText(sent.code)
        val proceed = confirm.requireViewById<Toolbar>(R.id.toolbar).menu
        proceed.performIdentifierAction(proceed.getItem(0).itemId, 0)

        ProfileSettings.returnResult(phone, registration)
        phone.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(android.R.id.home)) // the arrow back
        ProfileSettings.returnResult(settings, phone)
        ReadyApp.runUntil { ProfileSettings.row(settings, "Phone number").takeIf { it == listOf("Phone number", "+15550199") } }

        screens.close(settings)
        assertEquals(listOf("Phone number", "+15550199"), ProfileSettings.row(screens.open(), "Phone number"))
        assertEquals(2, ReadyApp.backend.phoneCodes.size) // each submit went out once
    }
}
