/*
 * Drives the support flow from the signed-out profile menu, under Robolectric with native
 * graphics. The menu's support entry yields a SupportActivity intent, and that screen's
 * support-title entry starts FeedbackActivity. On the form an email is typed and a claim is picked
 * from a dialog list. A send with an empty description must show the refusal text and leave the
 * form open. A send with text must close it, show the success toast and leave exactly one feedback
 * on ReadyApp's backend. A local helper checks on both screens that the toolbar's navigation icon
 * contrasts with the colour behind it.
 */
package com.common.support

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import co.briroto.x.R
import mobi.garlavel.profile.ProfileStubMenu
import mobi.garlavel.view.MultifunctionalEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.ReadyApp
import start.StartApp

/**
 * The support screen as the signed-out profile's menu opens it: its toolbar's back arrow stands out from the toolbar; its Support entry opens the feedback form, whose arrow stands out too and whose message goes to the
 * backend; a message the backend refuses (empty) is shown on the form, which stays; a sent one is thanked for and closes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SupportFormTest {

    @Test
    fun sendsTheFeedbackForm() {
        val opened = ProfileStubMenu.select(ReadyApp.start(), R.id.profileSupport)
        assertEquals(SupportActivity::class.java.name, opened.component?.className)
        val app = RuntimeEnvironment.getApplication()

        val support = Robolectric.buildActivity(SupportActivity::class.java, opened).setup().get()
        fun assertArrowShows(screen: android.app.Activity) {
            // runUntil is given blocks that return null until ready and yields the non-null
            // result. Here it waits until the toolbar exists and has its navigation icon set.
            val toolbar = ReadyApp.runUntil { screen.findViewById<Toolbar>(R.id.toolbar)?.takeIf { it.navigationIcon != null } }
            // Only the centre pixel of the icon's bitmap is compared, so the check relies on the
            // arrow being drawn through the icon's centre.
            val arrow = toolbar.navigationIcon!!.toBitmap().let { it.getPixel(it.width / 2, it.height / 2) }
            // Walks up from the toolbar through its parents to the first view whose background is
            // a plain ColorDrawable. firstNotNullOf throws if no such view exists, which fails the
            // test.
            val behind = generateSequence(toolbar as View) { it.parent as? View }.firstNotNullOf { it.background as? ColorDrawable }
            // A ratio of 3.0 means the lighter colour's relative luminance plus 0.05 is three
            // times the darker's. calculateContrast throws if the background colour is
            // translucent.
            assertTrue(ColorUtils.calculateContrast(arrow, behind.color) >= 3.0)
        }
        assertArrowShows(support)
        // Clicking the entry only records the started intent on the activity's shadow; the next
        // line reads it back.
        ReadyApp.runUntil { ReadyApp.find(support.window.decorView, app.getString(R.string.support_title)) }.performClick()
        val intent = shadowOf(support).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, intent.component?.className)

        val form = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        assertArrowShows(form)
        form.requireViewById<MultifunctionalEditText>(R.id.email).setText("guest@demo.test")
        form.requireViewById<View>(R.id.claim).performClick()
        // The claim list is read from the latest dialog. Position 6 is asserted to be "Spam"
        // before it is clicked, so reordering the list fails here instead of sending a different
        // type.
        val claims = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals("Spam", claims.adapter.getItem(6))
        claims.performItemClick(null, 6, 6)
        val send = form.requireViewById<View>(R.id.action_view)
        // Send must already be enabled with the description still empty, because the empty message
        // is refused by the backend, not by the form.
        assertTrue(send.isEnabled)

        send.performClick()
        // Searches the texts of every window root, not just the activity's own view tree, for the
        // backend's refusal message.
        ReadyApp.runUntil { ReadyApp.roots(form).flatMap { ReadyApp.texts(it) }.firstOrNull { it == "the message is empty" } }
        assertFalse(form.isFinishing)

        form.requireViewById<EditText>(R.id.description).setText("The feed does not load")
        send.performClick()
        ReadyApp.runUntil { form.takeIf { it.isFinishing } }
        assertEquals(app.getString(R.string.feedback_message_send_successful), ShadowToast.getTextOfLatestToast())
        // single fails unless exactly one feedback is stored, so the refused first send must not
        // have been recorded.
        val sent = ReadyApp.backend.feedbacks.single()
        assertEquals("guest@demo.test", sent.parts["email"])
        // The picked "Spam" label is sent as the lowercase type "spam".
        assertEquals("spam", sent.parts["type"])
        assertEquals("The feed does not load", sent.parts["message"])
    }
}
