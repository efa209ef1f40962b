package com.common.social.auth

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import app.fragment.injection.Injector
import co.briroto.x.R
import mobi.garlavel.view.MultifunctionalEditText
import mobi.garlavel.view.MultifunctionalEditText.State.LOADING
import mobi.garlavel.view.MultifunctionalEditText.State.SUCCESS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The auth screen's email sign-up page: a taken nick, a malformed email, a password without a digit and unaccepted
 * terms keep the form closed; a valid form creates the account in the stand-in, the session holds the new user and the auth screen ends with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class EmailSignUpPageTest {

    @Test
    fun signUpRefusesAnInvalidFormAndSignsTheNewAccountIn() {
        ReadyApp.start()
        val activity = ReadyApp.openAuth()
        activity.requireViewById<View>(R.id.bContinueWithEmail).performClick()
        ReadyApp.runUntil { activity.findViewById<View>(R.id.signUpButton) }.performClick()

        val nick = ReadyApp.runUntil { activity.findViewById<MultifunctionalEditText>(R.id.nicknameLayout) }
        val email = activity.requireViewById<MultifunctionalEditText>(R.id.emailLayout)
        val password = activity.requireViewById<MultifunctionalEditText>(R.id.registerPasswordLayout)
        val terms = activity.requireViewById<CheckBox>(R.id.termsAcceptanceCheckBox)
        val signUp = activity.requireViewById<View>(R.id.registerButton)
        // Typing goes on in the password field; the others are filled as autofill fills them (a field shows its
        // error once it has no focus).
        password.requestFocus()
        nick.setText("lena")
        email.setText("mira@demo")
        password.setText("secret")
        val shown = listOf("This nickname is already taken", "Enter a valid email address", "Add at least one digit")
        ReadyApp.runUntil { true.takeIf { ReadyApp.texts(activity.window.decorView).containsAll(shown) } }
        assertFalse(signUp.isEnabled)
        signUp.performClick()

        nick.setText("mira")
        email.setText("mira@demo.test")
        password.setText("secret1")
        ReadyApp.runUntil { true.takeIf { nick.state == SUCCESS && email.state != LOADING } }
        assertFalse(signUp.isEnabled)
        terms.performClick()
        ReadyApp.runUntil { true.takeIf { signUp.isEnabled } }
        val session = Injector.getAppComponent().authSessionManager.session
        assertNull(session.uid)
        signUp.performClick()

        assertEquals("mira", ReadyApp.runUntil { session.nick.takeIf { session.isSessionValid } })
        assertEquals("mira@demo.test", session.email)
        ReadyApp.runUntil { activity.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
