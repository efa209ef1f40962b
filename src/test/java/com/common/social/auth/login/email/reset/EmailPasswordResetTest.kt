package com.common.social.auth.login.email.reset

import android.view.View
import co.briroto.x.R
import mobi.garlavel.view.MultifunctionalEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The password reset form as the email login page's forgot-password link opens it: it sends its request for the email
 * typed on the page; the stand-in knows the account, so the form closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class EmailPasswordResetTest {

    @Test
    fun sendsTheResetRequestAndCloses() {
        ReadyApp.start()
        val auth = ReadyApp.openAuth()
        auth.requireViewById<View>(R.id.bContinueWithEmail).performClick()
        ReadyApp.runUntil { auth.findViewById<MultifunctionalEditText>(R.id.usernameLayout) }.setText("lena@demo.test")
        auth.requireViewById<View>(R.id.forgotPassword).performClick()

        val intent = ReadyApp.runUntil {
            generateSequence { shadowOf(auth).nextStartedActivity }
                .firstOrNull { it.component?.className == EmailPasswordResetActivity::class.java.name }
        }
        val activity = Robolectric.buildActivity(EmailPasswordResetActivity::class.java, intent).setup().get()
        activity.requireViewById<View>(R.id.action_view).performClick()

        assertTrue(ReadyApp.runUntil { activity.isFinishing.takeIf { it } })
        assertEquals(listOf("lena@demo.test"), ReadyApp.backend.passwordResets)
    }
}
