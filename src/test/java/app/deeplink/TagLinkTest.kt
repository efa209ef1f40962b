/*
 * Routes tag deep links into MenuActivity. For a tag some posts carry, the tag grid lists those
 * posts, and a tapped tile opens the tag gallery over the same list at that post. For a tag no
 * post carries, the grid shows its empty text. That text's colour against the grid's background
 * colour must reach a contrast ratio of at least 4.5, the WCAG AA threshold for normal text.
 */
package app.deeplink

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.explore2.ui.element.tags.fragment.content.NewZenvoRixTagGalleryFragment
import mobi.garlavel.explore2.ui.element.tags.fragment.grid.ZenvoRixTagGridFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A tag link opens the tag's grid (DeepLinkHandler.handleTagIntent, TagNavigator.openTagGrid) with the stand-in's posts that carry the tag; a tile opens them at the tapped post; a tag no post carries shows the grid's empty text, readable on its dark background. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class TagLinkTest {

    @Test
    fun tagLinkListsThePostsWithTheTag() {
        ReadyApp.start()
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://tag?name=cats")))
        val controller = Robolectric.buildActivity(MenuActivity::class.java, intent).setup()
        val activity = controller.get()

        val grid = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ZenvoRixTagGridFragment }
        val ids = ReadyApp.runUntil { grid.getCurrentFeed()?.content?.items?.map { it.id }?.takeIf { it.isNotEmpty() } }
        // Only c1 and c5 carry the cats tag, so position 1 below is c5.
        assertEquals(listOf("c1", "c5"), ids)

        // Clicking the second tile's view opens the gallery.
        ReadyApp.runUntil { grid.recyclerView?.findViewHolderForAdapterPosition(1)?.itemView }.performClick()
        val gallery = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewZenvoRixTagGalleryFragment }
        assertEquals(ids, ReadyApp.runUntil { gallery.contentStorage.items.map { it.id }.takeIf { it.isNotEmpty() } })
        // Waits for the pager to reach position 1 before reading the current post.
        ReadyApp.runUntil { gallery.pagerHolder?.takeIf { it.currentPosition == 1 } }
        assertEquals("c5", gallery.getCurrentContent()?.id)

        // The first activity is paused, stopped and destroyed before a second one is built for the
        // next link.
        controller.pause().stop().destroy()
        val empty = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://tag?name=zebras")))).setup().get()
        // Waits for the grid's contentView. Its background is later cast to ColorDrawable, so
        // anything but a plain colour fails the test there.
        val emptyGrid = ReadyApp.runUntil { (empty.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ZenvoRixTagGridFragment)?.contentView }
        // ReadyApp.find locates the view showing this text, and the cast expects it to be a
        // TextView.
        val text = ReadyApp.runUntil { ReadyApp.find(emptyGrid, "No posts with this tag yet") } as TextView
        // calculateContrast gives a ratio from 1 to 21. For example, black text on white gives 21,
        // and 4.5 is the lowest value accepted here.
        assertTrue(ColorUtils.calculateContrast(text.currentTextColor, (emptyGrid.background as ColorDrawable).color) >= 4.5)
    }
}
