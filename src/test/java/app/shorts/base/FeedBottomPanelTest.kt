/*
 * Starts the signed-in app, opens MenuActivity and waits for the featured fragment to show its
 * first page. The panel's counters come from the post on that page: comments are awaited at 3 and
 * smiles checked at 0. Tapping Smile must send a PUT to that post's smiles path on the backend and
 * raise the count to 1. Tapping Comments must add the comments dialog under its tag and show a
 * known comment's text.
 */
package app.shorts.base

import android.view.View
import android.widget.TextView
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.comments.NewCommentsDialogFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The featured feed's bottom panel (ShortsGalleryControlPanelPresenter) acts on the post on screen: Smile smiles it at
 * the stand-in and the count shows it, Comments opens the post's comments sheet with its comments.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedBottomPanelTest {

    @Test
    fun thePanelSmilesTheFirstFeaturedPostAndOpensItsComments() {
        ReadyApp.start()
        ReadyApp.signIn()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = ReadyApp.runUntil { menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment }
        // Waits until the pager sits at position 0, so the panel is bound to the first post, c1.
        ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val panel = feed.requireView().requireViewById<View>(R.id.bottomPanelLayout)
        val smiles = panel.requireViewById<TextView>(R.id.tvSmilesCount)
        // The comments count fills in after the post is bound, so it is awaited, and the smile
        // count is read only after it.
        ReadyApp.runUntil { panel.requireViewById<TextView>(R.id.tvCommentsCount).text.toString().takeIf { it == "3" } }
        assertEquals("0", smiles.text.toString())

        panel.requireViewById<View>(R.id.ivSmile).performClick()
        ReadyApp.runUntil { smiles.text.toString().takeIf { it == "1" } }
        // The request log is searched for a PUT whose path ends in content/c1/smiles, under any
        // prefix.
        assertTrue(ReadyApp.backend.requests.any { it.method == "PUT" && it.path.endsWith("content/c1/smiles") })

        panel.requireViewById<View>(R.id.ivComments).performClick()
        // The sheet is added to the feed fragment's child manager with its class name as tag.
        ReadyApp.runUntil { feed.childFragmentManager.findFragmentByTag("NewCommentsDialogFragment") as? NewCommentsDialogFragment }
        ReadyApp.runUntil { ReadyApp.roots(menu).firstNotNullOfOrNull { ReadyApp.find(it, "So true") } }
    }
}
