package com.common.captcha.presentation.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.fragment.injection.Injector
import auth.AuthFlowController
import co.briroto.x.R
import com.common.social.auth.AuthActivity
import mobi.garlavel.view.MultifunctionalEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The captcha screen where the app opens it: a sign-in that the stand-in answers with a captcha request opens it
 * over the email login page with the stand-in's captcha page; its resolved link ends it with RESULT_OK, which goes
 * back to the login page, and once the page resumes the sign-in goes on and the session holds the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CaptchaActivityTest {

    @Test
    fun aCaptchaAskedAtSignInOpensTheCaptchaScreenWhoseResolvedLinkLetsTheSignInGoOn() {
        ReadyApp.start()
        ReadyApp.backend.captchaNext = true
        val intent = AuthActivity.createIntent(RuntimeEnvironment.getApplication(), AuthFlowController.AUTH_REASON)
        val auth = Robolectric.buildActivity(AuthActivity::class.java, intent).setup()
        val activity = auth.get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<View>(R.id.bContinueWithEmail).performClick()
        ReadyApp.runUntil { activity.findViewById<MultifunctionalEditText>(R.id.usernameLayout) }.setText("lena@demo.test")
        activity.requireViewById<MultifunctionalEditText>(R.id.passwordLayout).setText("demo")
        activity.requireViewById<View>(R.id.loginButton).performClick()

        // The screens started so far are the app's: the start's first, then the one the sign-in asked for.
        val asked = ReadyApp.runUntil {
            generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == CaptchaActivity::class.java.name }
        }
        val page = ReadyApp.backend.url + "captcha"
        auth.pause()
        val captcha = Robolectric.buildActivity(CaptchaActivity::class.java, asked.intent).setup().get()
        auth.stop()
        val browser = captcha.requireViewById<WebView>(R.id.browser)
        assertEquals(page, shadowOf(browser).lastLoadedUrl)
        // The page's link, as the web view hands it to its client.
        assertTrue(shadowOf(browser).webViewClient.shouldOverrideUrlLoading(browser, "exampleapp://captcha_resolved"))
        assertTrue(captcha.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(captcha).resultCode)

        shadowOf(activity).receiveResult(asked.intent, shadowOf(captcha).resultCode, shadowOf(captcha).resultIntent)
        auth.restart().resume()
        val session = Injector.getAppComponent().authSessionManager.session
        assertEquals("u1", ReadyApp.runUntil { session.uid.takeIf { session.isSessionValid } })
    }
}
