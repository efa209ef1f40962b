package com.common.support

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import ads.banner.report.AdReportManager
import ads.banner.report.ExtraInfo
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
 * The feedback form as an ad report opens it (AdReportManager, the banner's report): for a signed-in user the email is the
 * account's, the claim is the ads issue with its first type; the message goes to the backend with the report and the form
 * closes with a result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class AdIssueFeedbackTest {

    @Test
    fun sendsAnAdReport() {
        ReadyApp.start()
        ReadyApp.signIn()

        val host = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        AdReportManager(host).reportAd(null, ExtraInfo.BANNER)
        val form = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("lena@demo.test", form.requireViewById<MultifunctionalEditText>(R.id.email).text.toString())
        assertEquals(form.getString(R.string.feedback_type_of_claim_ads_issues), form.requireViewById<TextView>(R.id.claim).text.toString())
        assertTrue(form.requireViewById<TextView>(R.id.claimSubtype).isShown)

        form.requireViewById<EditText>(R.id.description).setText("A banner plays sound")
        form.requireViewById<TextView>(R.id.action_view).performClick()
        ReadyApp.runUntil { form.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        val sent = ReadyApp.backend.feedbacks.single()
        assertEquals("u1", sent.user)
        assertEquals("ads_issue", sent.parts["type"])
        assertEquals("inappropriate_content", sent.parts["subtype"])
        assertEquals("banner", com.google.gson.JsonParser.parseString(sent.parts["ads_reports[]"]).asJsonObject["type"].asString)
    }
}
