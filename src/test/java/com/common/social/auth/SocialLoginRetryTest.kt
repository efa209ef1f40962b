package com.common.social.auth

import android.app.Activity
import android.widget.EditText
import co.briroto.x.R
import mobi.garlavel.rest.retrofit.RestErrorHelper
import mobi.garlavel.social.auth.login.social.SocialFragmentLoginView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A retry on the social login page after a login error: the too-young error keeps the page, and its retry (the
 * verification's OK result) with a Facebook account the backend does not know still opens the sign-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SocialLoginRetryTest {

    @After
    fun tearDown() = FacebookAccount.signOut()

    @Test
    fun aRetryOnThePageAfterAnErrorOpensTheSignUp() {
        val activity = SocialLoginTooYoungTest.tapFacebookAsTooYoung()
        val fragments = activity.supportFragmentManager
        ReadyApp.runUntil { fragments.findFragmentByTag("TOO_YOUNG_DIALOG") }
        FacebookAccount.signOut()
        FacebookAccount.signIn("fb-nia", "fb9", """{"id": "fb9", "name": "Nia", "email": "nia@demo.test"}""",
            setOf("public_profile", "email", "user_age_range"))

        val page = fragments.fragments.filterIsInstance<SocialFragmentLoginView>().single()
        page.onActivityResult(RestErrorHelper.VERIFICATION_RESULT_CODE, Activity.RESULT_OK, null)

        ReadyApp.runUntil { activity.findViewById<EditText>(R.id.social_register_email) }
    }
}
