package com.common.profile.settings.common.editemail

import android.view.View
import app.profile.contract.EmailChangeContract
import co.briroto.x.R
import mobi.garlavel.view.MultifunctionalEditText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The email change screen, as the profile settings' Email row opens it: an address that is not one, and the user's own,
 * are refused on the screen and nothing is sent; one that another account has is refused by the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class EditEmailTest {

    @Test
    fun aBadOwnOrTakenEmailIsRefused() {
        ReadyApp.start()
        ReadyApp.signIn()
        val app = RuntimeEnvironment.getApplication()
        val edit = Robolectric.buildActivity(EditEmailActivity::class.java, EmailChangeContract().createIntent(app, "lena@demo.test")).setup().get()
        val field = edit.requireViewById<MultifunctionalEditText>(R.id.email)
        val save = edit.requireViewById<View>(R.id.action_view)

        for ((email, refusal) in listOf(
            "lena@demo" to R.string.profile_settings_set_email_wrong_format_error,
            "lena@demo.test" to R.string.profile_settings_set_email_same_error_android,
            "mark@demo.test" to R.string.profile_settings_set_email_already_use_error_android,
        )) {
            field.setText(email)
            save.performClick()
            val text = app.getString(refusal)
            ReadyApp.runUntil { ReadyApp.roots(edit).flatMap { ReadyApp.texts(it) }.firstOrNull { it == text } }
            assertFalse(edit.isFinishing)
        }
        val sent = ReadyApp.backend.requests.filter { it.path.endsWith("/account/email") }
        assertTrue(sent.size.toString(), sent.size == 1) // only the taken address reached the stand-in
    }
}
