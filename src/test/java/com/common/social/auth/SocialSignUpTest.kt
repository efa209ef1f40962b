package com.common.social.auth

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.fragment.injection.Injector
import co.briroto.x.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A social sign-up: a Facebook account the backend does not know opens the sign-up page; with an email, a nick and
 * the mailing choice the account is made with the network's token, and the network's sign-in then fills the session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SocialSignUpTest {

    @After
    fun tearDown() = FacebookAccount.signOut()

    @Test
    fun aNewFacebookAccountSignsUpAndIn() {
        ReadyApp.start()
        FacebookAccount.signIn("fb-nia", "fb9", """{"id": "fb9", "name": "Nia", "email": "nia@demo.test"}""")

        val activity = ReadyApp.openAuth()
        activity.requireViewById<View>(R.id.bContinueWithFacebook).performClick()
        ReadyApp.runUntil { activity.findViewById<EditText>(R.id.social_register_email) }.setText("nia@demo.test")
        activity.requireViewById<EditText>(R.id.social_register_nick).setText("nia")
        activity.requireViewById<CheckBox>(R.id.social_register_mailing).isChecked = true
        val submit = activity.requireViewById<View>(R.id.social_register_submit)
        ReadyApp.runUntil { submit.takeIf { it.isEnabled } }.performClick()
        val session = Injector.getAppComponent().authSessionManager.session
        ReadyApp.runUntil { session.nick.takeIf { session.isSessionValid } }

        assertEquals("nia", session.nick)
        assertEquals(session.uid, ReadyApp.backend.userOf(session.token))
    }
}
