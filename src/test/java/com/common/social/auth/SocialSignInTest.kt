package com.common.social.auth

import android.view.View
import app.fragment.injection.Injector
import co.briroto.x.R
import com.facebook.AccessToken
import com.facebook.GraphRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.util.Date

/**
 * A social sign-in through the auth home's Facebook button: the network's token, linked on the backend to an account
 * (the stand-in's seed), is traded for the app's token, and the session holds that account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SocialSignInTest {

    @After
    fun tearDown() {
        AccessToken.setCurrentAccessToken(null)
        GraphRequest.setProfileForTest("fb-mark", null)
    }

    @Test
    fun aLinkedFacebookAccountSignsIn() {
        ReadyApp.start()
        AccessToken.setCurrentAccessToken(AccessToken("fb-mark", "fb2", setOf("public_profile", "email"), Date(System.currentTimeMillis() + 3_600_000)))
        GraphRequest.setProfileForTest("fb-mark", JSONObject("""{"id": "fb2", "name": "Mark", "email": "mark@demo.test"}"""))

        ReadyApp.openAuth().requireViewById<View>(R.id.bContinueWithFacebook).performClick()
        val session = Injector.getAppComponent().authSessionManager.session
        ReadyApp.runUntil { session.nick.takeIf { session.isSessionValid } }

        assertEquals("mark", session.nick)
        assertEquals("u2", ReadyApp.backend.userOf(session.token))
    }
}
