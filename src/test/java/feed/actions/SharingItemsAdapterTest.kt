/*
 * Creates and binds a view holder for each of three sharing items the way a RecyclerView would, by
 * view type and then position. It then checks the holder class picked for each item kind, the
 * bound title, the click callback and isButtonItem.
 */
package feed.actions

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The share sheet's list: each entry in its row kind, titled by its action, and a tap hands the action back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharingItemsAdapterTest {

    @Test
    fun rowsShowTheirActionsAndATapReturnsTheTappedAction() {
        val tapped = mutableListOf<FeedAction>()
        // The lambda collects tapped actions in click order.
        val adapter = SharingItemsAdapter { tapped += it }
        // COPY uses the default kind, WHATSAPP the ICON kind and REMOVE_ADS the BUTTON kind; the
        // holder classes asserted below follow from these kinds.
        adapter.setItems(
            listOf(
                SharingItem.ActionSharingItem(FeedAction.COPY),
                SharingItem.ActionSharingItem(FeedAction.WHATSAPP, SharingItemKind.ICON),
                SharingItem.ActionSharingItem(FeedAction.REMOVE_ADS, SharingItemKind.BUTTON)
            )
        )
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)

        // getItemViewType decides which holder class onCreateViewHolder builds, and
        // onBindViewHolder then fills it for that position.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }

        assertTrue(rows[0] is SharingViewHolder.ActionViewHolder)
        assertTrue(rows[1] is SharingViewHolder.IconActionViewHolder)
        assertTrue(rows[2] is SharingViewHolder.TextActionViewHolder)
        assertEquals(
            context.getString(FeedAction.COPY.titleRes),
            rows[0].itemView.findViewById<TextView>(R.id.sharingItemTitle).text.toString()
        )
        // Clicking row 2 before row 0 shows that each row reports its own action, in tap order.
        rows[2].itemView.performClick()
        rows[0].itemView.performClick()
        assertEquals(listOf(FeedAction.REMOVE_ADS, FeedAction.COPY), tapped)
        assertTrue(adapter.isButtonItem(2))
        assertFalse(adapter.isButtonItem(0))
        // Position 3 lies past the three items and gives false rather than an exception.
        assertFalse(adapter.isButtonItem(3))
    }
}
