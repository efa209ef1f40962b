package com.common.social.auth

import android.app.Activity
import android.view.View
import app.fragment.injection.Injector
import co.briroto.x.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A social sign-in through the auth home's Facebook button: the network's token, linked on the backend to an account
 * (the stand-in's seed), is traded for the app's token, the session holds that account and the auth screen ends with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SocialSignInTest {

    @After
    fun tearDown() = FacebookAccount.signOut()

    @Test
    fun aLinkedFacebookAccountSignsIn() {
        ReadyApp.start()
        FacebookAccount.signIn("fb-mark", "fb2", """{"id": "fb2", "name": "Mark", "email": "mark@demo.test"}""")

        val activity = ReadyApp.openAuth()
        activity.requireViewById<View>(R.id.bContinueWithFacebook).performClick()
        val session = Injector.getAppComponent().authSessionManager.session
        ReadyApp.runUntil { session.nick.takeIf { session.isSessionValid } }

        assertEquals("mark", session.nick)
        assertEquals("u2", ReadyApp.backend.userOf(session.token))
        ReadyApp.runUntil { activity.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
