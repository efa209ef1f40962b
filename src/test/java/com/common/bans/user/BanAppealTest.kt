/*
 * Starts the app, signs in, routes a comment deep link into MenuActivity and finds the
 * NewCommentsFragment at any nesting depth. Typing and sending a comment brings up the
 * sliding_layout popup. Tapping its appeal view starts AppealsActivity, which is then built from
 * that intent and polled until it lists an entry under review.
 */
package com.common.bans.user

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.comments.NewCommentsFragment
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
 * A user banned from commenting sends a comment: the backend stand-in refuses it with its ban, and the ban's popup
 * shows over the screen; its Appeal sends the appeal to the stand-in and opens the appeals list, which shows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class BanAppealTest {

    @Test
    fun aBannedCommentShowsTheBanPopupAndItsAppealIsSent() {
        ReadyApp.start()
        // Signs in with a named account instead of the plain signIn() used elsewhere.
        ReadyApp.signIn("zoe@demo.test")
        // route turns the deep link into the intent MenuActivity is launched with, carrying the
        // post id and the comment id.
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://comment?id=c1&cid=m1")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()
        // Waits until comments have loaded and the fragment is shown, so its edit and send views
        // exist.
        val comments = ReadyApp.runUntil { find(activity.supportFragmentManager)?.takeIf { it.comments.isNotEmpty() && it.view?.isShown == true } }

        // The text goes in through an input connection, as a keyboard would type it, rather than
        // through setText.
        comments.requireView().requireViewById<EditText>(R.id.addCommentEditView).onCreateInputConnection(EditorInfo()).commitText("Not fair", 1)
        comments.requireView().requireViewById<View>(R.id.commentSendButton).performClick()
        // The popup is a view in the activity's own layout, not a new activity, so it is found by
        // id once shown.
        val popup = ReadyApp.runUntil { activity.findViewById<View>(R.id.sliding_layout)?.takeIf { it.isShown } }
        val appeal = popup.requireViewById<View>(R.id.appeal)
        // On failure, the message prints the texts the popup held.
        assertTrue(ReadyApp.texts(popup).toString(), appeal.isShown && "Appeal" in ReadyApp.texts(popup))

        appeal.performClick()
        val started = ReadyApp.runUntil { shadowOf(activity).nextStartedActivity }
        assertEquals(AppealsActivity::class.java.name, started.component?.className)
        // After the appeal is sent, the same view's only text is Show appeals.
        assertEquals("Show appeals", ReadyApp.texts(appeal).single())
        val appeals = Robolectric.buildActivity(AppealsActivity::class.java, started).setup().get()
        // Polled until Under review appears, because the list fills in after the activity is set
        // up.
        val texts = ReadyApp.runUntil { ReadyApp.texts(appeals.window.decorView).takeIf { "Under review" in it } }
        assertTrue(texts.toString(), "Appeals" in texts)
    }

    /**
     * Searches depth-first through each fragment and its child manager, and returns the first
     * NewCommentsFragment found or null.
     */
    private fun find(fm: FragmentManager): NewCommentsFragment? = fm.fragments.firstNotNullOfOrNull { f: Fragment ->
        f as? NewCommentsFragment ?: find(f.childFragmentManager)
    }
}
