/*
 * Routes a compilations deep link into MenuActivity and follows it. The grid fragment must list
 * the compilation's posts and its title. Tapping a tile must put the gallery fragment in its
 * place, holding the same feed and paged to the tapped post. Each lookup is a block that returns
 * null until its fragment, feed or view exists, handed to ReadyApp.runUntil.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.explore2.ui.element.content.fragment.content.NewZenvoRixGalleryFragment
import mobi.garlavel.explore2.ui.element.content.fragment.grid.ZenvoRixGridFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A compilations link opens the compilation's grid (CompilationLinkResolver, FragmentScreens.exploreCompilationGridScreen) with the stand-in's posts of it; a tile opens its gallery with the grid's feed at the tapped post. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CompilationLinkTest {

    @Test
    fun compilationLinkListsItsPosts() {
        ReadyApp.start()
        // The link goes through ReadyApp.route before the activity is built, so the activity
        // starts with the routed intent.
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://compilations?id=featured")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()

        val grid = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ZenvoRixGridFragment }
        // takeIf keeps the block returning null while the feed is still empty.
        val ids = ReadyApp.runUntil { grid.getCurrentFeed()?.content?.items?.map { it.id }?.takeIf { it.isNotEmpty() } }
        // The expected list leaves out c4, so only posts in the featured compilation count, in
        // this order.
        assertEquals(listOf("c1", "c2", "c3", "c5"), ids)
        assertEquals("Featured", grid.getItemParams().title)

        // Adapter position 1 is the second tile, c2.
        ReadyApp.runUntil { grid.recyclerView?.findViewHolderForAdapterPosition(1)?.itemView }.performClick()
        val gallery = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewZenvoRixGalleryFragment }
        // The gallery must hold the grid's whole list, not just the tapped post.
        assertEquals(ids, ReadyApp.runUntil { gallery.contentStorage.items.map { it.id }.takeIf { it.isNotEmpty() } })
        // Waits until the pager reaches position 1 before the current content is read.
        ReadyApp.runUntil { gallery.pagerHolder?.takeIf { it.currentPosition == 1 } }
        assertEquals("c2", gallery.getCurrentContent()?.id)
    }
}
