package com.common.social.auth.login.email.reset

import android.content.Intent
import android.view.View
import co.briroto.x.R
import mobi.garlavel.profile.EmailActionActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The password reset form sends its request for the email it was opened with; the stand-in knows the account, so the form closes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class EmailPasswordResetTest {

    @Test
    fun sendsTheResetRequestAndCloses() {
        ReadyApp.start()

        val intent = Intent(RuntimeEnvironment.getApplication(), EmailPasswordResetActivity::class.java)
            .putExtra(EmailActionActivity.EXTRA_EMAIL_RESET_PASSWORD, "lena@demo.test")
        val activity = Robolectric.buildActivity(EmailPasswordResetActivity::class.java, intent).setup().get()
        activity.requireViewById<View>(R.id.action_view).performClick()

        assertTrue(ReadyApp.runUntil { activity.isFinishing.takeIf { it } })
    }
}
