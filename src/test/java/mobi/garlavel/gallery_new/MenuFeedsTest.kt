/*
 * Seeds a follow from u1 to u2, signs in and opens two feeds through open, which clicks the bar
 * item and waits for that fragment type. Collective must list every post; swiping its pager five
 * pages on and back checks that the page view reused for position 0 loses the Follow label it
 * showed for zoe's post. Subscriptions must list only the followed user's posts.
 */
package mobi.garlavel.gallery_new

import android.os.Looper
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import mobi.garlavel.gallery_new.subscriptions.NewSubscriptionsFragment
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
 * The bar's other feeds for a signed-in user: Collective, every post in the stand-in's order, and Subscriptions,
 * the posts of the users followed (lena follows mark here), in the stand-in's order. A page that showed zoe's post
 * with Follow shows lena's own post, swiped back to, without it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class MenuFeedsTest {

    @Test
    fun collectiveAndSubscriptionsShowTheStandInsPosts() {
        ReadyApp.seed {
            // Keyed by follower: u1 follows u2.
            add("subscriptions", JsonObject().apply { add("u1", JsonArray().apply { add("u2") }) })
        }
        ReadyApp.start()
        ReadyApp.signIn()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val collective = open<NewCollectiveFragment>(activity, MenuItem.COLLECTIVE)
        assertEquals(listOf("c1", "c2", "c3", "c4", "c5", "c6", "c7"), ReadyApp.runUntil { ids(collective) })
        val pager = ReadyApp.runUntil { collective.pagerHolder?.takeIf { it.currentPosition == 0 } }
        swipe(pager, 5)
        val page = pager.recyclerView.findViewHolderForAdapterPosition(5)!!.itemView
        assertTrue(ReadyApp.runUntil { ReadyApp.texts(page).takeIf { "zoe" in it } }.contains("Follow"))
        swipe(pager, -5)
        // Swiping back rebinds the same view to position 0, so a Follow label left over from the
        // earlier post would still show.
        assertSame(page, pager.recyclerView.findViewHolderForAdapterPosition(0)?.itemView)
        val texts = ReadyApp.runUntil { ReadyApp.texts(page).takeIf { "lena" in it } }
        assertFalse(texts.toString(), "Follow" in texts)
        val subscriptions = open<NewSubscriptionsFragment>(activity, MenuItem.SUBSCRIPTIONS)
        assertEquals(listOf("c2", "c5"), ReadyApp.runUntil { ids(subscriptions) })
    }

    /**
     * Reified so the cast checks the fragment's real type; runUntil waits until the frame holds a
     * T.
     */
    private inline fun <reified T : NewGalleryFragment> open(activity: MenuActivity, item: MenuItem): T {
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == item }.performClick()
        return ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? T }
    }

    /** Swipes [pages] pages on (back when negative), one at a time. */
    private fun swipe(pager: GalleryPagerHolder, pages: Int) = repeat(Math.abs(pages)) {
        // RecyclerView scrolls only on the axes its layout manager can, so passing both width and
        // height moves one page on the pager's own axis; pages = -2 gives two scrollBy(-width,
        // -height) calls.
        pager.recyclerView.run { scrollBy(Integer.signum(pages) * width, Integer.signum(pages) * height) }
        ReadyApp.runFor(300)
    }

    /**
     * Null while empty, so runUntil waits for the feed's first posts.
     */
    private fun ids(feed: NewGalleryFragment) = feed.contentStorage.items.map { it.id }.takeIf { it.isNotEmpty() }
}
