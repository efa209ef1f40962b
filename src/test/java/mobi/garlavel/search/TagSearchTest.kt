package mobi.garlavel.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import mobi.garlavel.explore2.ExploreScreen
import mobi.garlavel.explore2.ui.element.tags.fragment.content.NewZenvoRixTagGalleryFragment
import mobi.garlavel.explore2.ui.element.tags.fragment.grid.ZenvoRixTagGridFragment
import mobi.garlavel.explore2.ui.fragment.search.ZenvoRixSearchTabsFragment
import mobi.garlavel.view.EditTextEx
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A tag search in explore's search field: the stand-in's tags that hold the text are listed, and a tapped tag
 * opens its tag feed with the stand-in's posts that carry the tag, in the stand-in's order; a tapped tile opens the
 * tag's gallery with them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class TagSearchTest {

    @Test
    fun listsTheMatchingTagsAndATappedTagOpensItsFeed() {
        val activity = ExploreScreen.start()
        val explore = ExploreScreen.open(activity)

        val field = explore.requireView().requireViewById<EditTextEx>(R.id.etZenvoRixSearch)
        assertEquals(View.VISIBLE, explore.requireView().requireViewById<View>(R.id.zenvoRixSearchFieldLayout).visibility)
        field.requestFocus()
        field.setText("cat")

        val results = explore.childFragmentManager.fragments.filterIsInstance<ZenvoRixSearchTabsFragment>().single()
        val rows = ReadyApp.runUntil {
            results.view?.let { tagRows(it) }?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("cats"), rows.map { it.requireViewById<TextView>(R.id.title).text.toString() })

        rows.single().performClick()
        val tagFeed = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ZenvoRixTagGridFragment }
        val ids = ReadyApp.runUntil { tagFeed.getCurrentFeed()?.content?.items?.map { it.id }?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("c1", "c5"), ids)

        // A tapped tile opens the tag's gallery with the same posts
        val tile = ReadyApp.runUntil { tagFeed.recyclerView?.findViewHolderForAdapterPosition(1)?.itemView }
        tile.performClick()
        val gallery = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewZenvoRixTagGalleryFragment }
        assertEquals(ids, ReadyApp.runUntil { gallery.contentStorage.items.map { it.id }.takeIf { it.isNotEmpty() } })
    }

    /** The tag rows (search_list_item) shown under [view]. */
    private fun tagRows(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view.parent is RecyclerView && (view as? android.view.ViewGroup)?.getChildAt(0)?.id == R.id.title -> listOf(view)
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { tagRows(view.getChildAt(it)) }
        else -> emptyList()
    }
}
