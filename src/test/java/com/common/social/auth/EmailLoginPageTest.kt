package com.common.social.auth

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fragment.injection.Injector
import auth.AuthFlowController
import co.briroto.x.R
import mobi.garlavel.view.MultifunctionalEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The auth screen's email login page: a wrong password shows the stand-in's refusal; the stand-in's account, typed and
 * sent, signs in and the session holds its user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class EmailLoginPageTest {

    @Test
    fun emailLoginRefusesAWrongPasswordAndSignsInTheStandInsAccount() {
        ReadyApp.start()
        val intent = AuthActivity.createIntent(RuntimeEnvironment.getApplication(), AuthFlowController.AUTH_REASON)
        val activity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.requireViewById<View>(R.id.bContinueWithEmail).performClick()
        ReadyApp.runUntil { activity.findViewById<MultifunctionalEditText>(R.id.usernameLayout) }.setText("lena@demo.test")
        val password = activity.requireViewById<MultifunctionalEditText>(R.id.passwordLayout)
        password.setText("wrong")
        activity.requireViewById<View>(R.id.loginButton).performClick()
        ReadyApp.runUntil { true.takeIf { "wrong login or password" in texts(activity.window.decorView) } }

        password.setText("demo")
        activity.requireViewById<View>(R.id.loginButton).performClick()

        val session = Injector.getAppComponent().authSessionManager.session
        assertEquals("u1", ReadyApp.runUntil { session.uid.takeIf { session.isSessionValid } })
        assertEquals("lena", ReadyApp.runUntil { session.nick })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
