package mobi.garlavel.search

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.briroto.x.R
import com.google.android.material.tabs.TabLayout
import mobi.garlavel.explore2.ExploreScreen
import mobi.garlavel.explore2.ui.element.content.fragment.content.NewZenvoRixSearchGalleryFragment
import mobi.garlavel.explore2.ui.fragment.search.ZenvoRixSearchTabsFragment
import mobi.garlavel.view.EditTextEx
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import subscription.adapter.CompositeAdapter

/**
 * A search in explore's search field: its Posts tab lists the stand-in's posts whose title or tags hold the text,
 * in the stand-in's order; a tapped tile opens their gallery at that post.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PostSearchTest {

    @Test
    fun thePostsTabListsTheMatchingPostsAndATappedTileOpensTheirGallery() {
        val activity = ExploreScreen.start()
        val explore = ExploreScreen.open(activity)
        val field = explore.requireView().requireViewById<EditTextEx>(R.id.etZenvoRixSearch)
        field.requestFocus()
        field.setText("cat")

        val results = explore.childFragmentManager.fragments.filterIsInstance<ZenvoRixSearchTabsFragment>().single()
        val tabs = ReadyApp.runUntil { results.view?.findViewById<TabLayout>(R.id.zenvoRixSearchTabLayout)?.takeIf { it.tabCount == 2 } }
        assertEquals("Posts", tabs.getTabAt(1)!!.text.toString())
        // The pager settles on the Posts tab (at once: its smooth scroll does not settle on this host)
        val pager = results.requireView().requireViewById<ViewPager2>(R.id.zenvoRixSearchViewPager)
        pager.setCurrentItem(1, false)

        val tiles = ReadyApp.runUntil { pager.findViewById<RecyclerView>(R.id.zenvoRixContentTailsList) }
        val posts = ReadyApp.runUntil { (tiles.adapter as CompositeAdapter).currentList.map { it.id() }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("c1", "c5"), posts)

        // A tapped tile opens the results' gallery at that post, with the tab's posts from there on
        ReadyApp.runUntil { tiles.findViewHolderForAdapterPosition(1)?.itemView }.performClick()
        val gallery = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewZenvoRixSearchGalleryFragment }
        assertEquals(posts.drop(1), ReadyApp.runUntil { gallery.contentStorage.items.map { it.id }.takeIf { it.isNotEmpty() } })
    }
}
