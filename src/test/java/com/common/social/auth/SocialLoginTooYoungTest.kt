package com.common.social.auth

import android.view.View
import app.fragment.injection.Injector
import co.briroto.x.R
import com.google.gson.JsonParser
import mobi.garlavel.social.auth.age.popup.TooYoungBottomSheetFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A social sign-in through the social login page's presenter: with the features' age restriction on, a Facebook user
 * whose age range is under the minimum age gets the too-young sheet, and no session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SocialLoginTooYoungTest {

    @After
    fun tearDown() = FacebookAccount.signOut()

    @Test
    fun aFacebookUserUnderTheMinimumAgeGetsTheTooYoungSheet() {
        val activity = tapFacebookAsTooYoung()
        val fragments = activity.supportFragmentManager
        val sheet = ReadyApp.runUntil { fragments.findFragmentByTag("TOO_YOUNG_DIALOG") as? TooYoungBottomSheetFragment }
        fragments.executePendingTransactions()

        val texts = ReadyApp.texts(sheet.requireDialog().window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Sorry, you are too young", "You must be at least 18 years old to use the app.")))
        assertFalse(Injector.getAppComponent().authSessionManager.session.isSessionValid)
    }

    companion object {
        /** The backend's features turn the age restriction on; a Facebook user of 13 to 17 taps the auth home's Facebook button. */
        fun tapFacebookAsTooYoung(): AuthActivity {
            ReadyApp.seed {
                getAsJsonObject("settings").getAsJsonArray("features").add(JsonParser.parseString(
                    """{"id": "age_restriction_android", "enabled": true}"""))
            }
            ReadyApp.start()
            FacebookAccount.signIn("fb-token", "fb1", """{"id": "fb1", "name": "Kim", "email": "kim@demo.test", "age_range": {"min": 13, "max": 17}}""",
                setOf("public_profile", "email", "user_age_range"))

            val activity = ReadyApp.openAuth()
            activity.requireViewById<View>(R.id.bContinueWithFacebook).performClick()
            return activity
        }
    }
}
