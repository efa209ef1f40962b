/*
 * Both steps go through ReadyApp, and start comes before openAuth, which hands back the auth
 * activity. The test reads that activity's fragment frame and its views directly. Button
 * visibility is checked with one filtered list, so a single assertion covers all seven sign-in
 * buttons.
 */
package com.common.social.auth

import android.view.View
import co.briroto.x.R
import mobi.garlavel.social.auth.home.social.SocialAuthHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The auth screen as the app asks for it: its flow opens the auth home with the sign-ins AuthCriterion offers; its close button ends it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class AuthActivityTest {

    @Test
    fun opensTheAuthHomeWithTheOfferedSignIns() {
        ReadyApp.start()
        val activity = ReadyApp.openAuth()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) is SocialAuthHomeFragment)
        // All seven sign-in buttons the layout can show, in a fixed order. The filter below keeps
        // this order, so the expected list must follow it too.
        val buttons = listOf(
            R.id.bContinueWithEmail, R.id.bContinueWithGoogle, R.id.bContinueWithApple, R.id.bContinueWithFacebook,
            R.id.bContinueWithTwitter, R.id.bContinueWithVk, R.id.bContinueWithOk
        )
        // Only the first four may be VISIBLE. The last three count as hidden whether they are GONE
        // or INVISIBLE, because anything not VISIBLE is filtered out.
        assertEquals(
            listOf(R.id.bContinueWithEmail, R.id.bContinueWithGoogle, R.id.bContinueWithApple, R.id.bContinueWithFacebook),
            buttons.filter { activity.requireViewById<View>(it).visibility == View.VISIBLE }
        )

        activity.requireViewById<View>(R.id.closeEntryImage).performClick()
        // No runUntil comes between the click and this check, so the close listener has to call
        // finish during performClick itself.
        assertTrue(activity.isFinishing)
    }
}
