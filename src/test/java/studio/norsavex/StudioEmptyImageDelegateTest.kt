/*
 * Tests the delegate returned by imageEmptyProfileDelegate: it creates and binds a holder inside a
 * plain FrameLayout, then taps the row's background. Separately, it checks ItemDiffCallback's
 * identity rule on image items and empty-image items.
 */
package studio.norsavex

import android.widget.FrameLayout
import android.widget.TextView
import app.adapter.ItemDiffCallback
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.adapter.item.ImageAdapterItem
import ui.adapter.item.ImageEmptyAdapterItem

/** The editor's empty-image row shows its title and reports a tap on its background; the list diffs media by uri and time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StudioEmptyImageDelegateTest {

    @Test
    fun emptyImageRowShowsItsTitleAndReportsTaps() {
        var taps = 0
        // The lambda counts taps, so the test can check that exactly one tap is reported.
        val delegate = imageEmptyProfileDelegate { taps++ }
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = delegate.onCreateViewHolder(parent)
        val item = ImageEmptyAdapterItem("Add a picture")

        // The delegate claims the empty-image item at position 0 of a one-item list.
        assertTrue(delegate.isForViewType(listOf(item), 0))
        delegate.onBindViewHolder(holder, item, emptyList())
        // The tap goes to the vBackground view, not to the row's root.
        holder.itemView.findViewById<android.view.View>(R.id.vBackground).performClick()

        assertEquals("Add a picture", holder.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(1, taps)
    }

    @Test
    fun mediaChangedInPlaceIsANewItemWhilePlaceholdersStay() {
        val diff = ItemDiffCallback()
        val uri = android.net.Uri.parse("file:///a.jpg")

        // The same uri with time 1 versus time 2 counts as two different items, so a file changed
        // in place gets a new row; equal uri and time count as the same item.
        assertFalse(diff.areItemsTheSame(ImageAdapterItem(uri, 1L), ImageAdapterItem(uri, 2L)))
        assertTrue(diff.areItemsTheSame(ImageAdapterItem(uri, 1L), ImageAdapterItem(uri, 1L)))
        // Two empty items are the same item even with different titles, so a placeholder keeps its
        // row when only its text changes.
        assertTrue(diff.areItemsTheSame(ImageEmptyAdapterItem("a"), ImageEmptyAdapterItem("b")))
    }
}
