/*
 * One auth activity is used throughout. The email page is opened, a wrong password is sent, and
 * the test waits for the refusal text anywhere in the window. The password is then retyped on the
 * same field and sent again. The result is read from the session that the app component's
 * authSessionManager holds, and runUntil polls it because the login finishes asynchronously.
 */
package com.common.social.auth

import android.view.View
import app.fragment.injection.Injector
import co.briroto.x.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import mobi.garlavel.view.MultifunctionalEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.ReadyApp
import start.StartApp

/**
 * The auth screen's email login page: a wrong password shows the stand-in's refusal and the page stays; the stand-in's account, typed and
 * sent, signs in, the session holds its user and the welcome toast names the day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class EmailLoginPageTest {

    @Test
    fun emailLoginRefusesAWrongPasswordAndSignsInTheStandInsAccount() {
        ReadyApp.start()
        val activity = ReadyApp.openAuth()

        activity.requireViewById<View>(R.id.bContinueWithEmail).performClick()
        ReadyApp.runUntil { activity.findViewById<MultifunctionalEditText>(R.id.usernameLayout) }.setText("lena@demo.test")
        val password = activity.requireViewById<MultifunctionalEditText>(R.id.passwordLayout)
        password.setText("wrong")
        activity.requireViewById<View>(R.id.loginButton).performClick()
        // The refusal may appear in any view, so all texts under the decor view are searched.
        // takeIf gives null until the text shows up.
        ReadyApp.runUntil { true.takeIf { "wrong login or password" in ReadyApp.texts(activity.window.decorView) } }
        // A refused login must leave the auth screen open, unlike the successful path.
        assertFalse(activity.isFinishing)

        password.setText("demo")
        activity.requireViewById<View>(R.id.loginButton).performClick()

        val session = Injector.getAppComponent().authSessionManager.session
        // The uid is taken only once isSessionValid is true, so a uid left from an earlier state
        // cannot end the wait.
        assertEquals("u1", ReadyApp.runUntil { session.uid.takeIf { session.isSessionValid } })
        assertEquals("lena", ReadyApp.runUntil { session.nick })
        // The pattern "EEEE" gives the full weekday name in the default locale, for example
        // "Monday", which the toast is expected to contain.
        val day = SimpleDateFormat("EEEE", Locale.getDefault()).format(Date())
        // getTextOfLatestToast is null until a toast is shown, so this waits for the welcome
        // toast.
        assertEquals("Welcome back! Have a nice $day.", ReadyApp.runUntil { ShadowToast.getTextOfLatestToast() })
    }
}
