/*
 * Creates the menu's list delegate, builds a row holder under a plain FrameLayout parent and binds
 * one CommonAdapterItem. It then reads the row's views by id and clicks the row to check that the
 * entry reaches the callback.
 */
package menu.delegates

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.feed.items.CommonAdapterItem
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListItemDelegatesTest {

    @Test
    fun menuRowShowsItsItemAndReportsTheTappedEntry() {
        val tapped = ArrayList<MenuItem>()
        val delegate = createListDelegate { tapped.add(it) }
        // The holder's view is created for a plain FrameLayout parent.
        val holder = delegate.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        val item = CommonAdapterItem(
            menuItem = MenuItem.CHATS, title = "Chats", counter = "3", isCounterVisible = false,
            isDotVisible = true, color = Color.RED, icon = R.drawable.b
        )
        // The delegate accepts a CommonAdapterItem at position 0.
        assertTrue(delegate.isForViewType(listOf(item), 0))

        // An empty payload list asks for a full bind.
        delegate.onBindViewHolder(holder, item, emptyList())
        val title = holder.itemView.findViewById<TextView>(R.id.l)
        assertEquals("Chats", title.text.toString())
        assertEquals(Color.RED, title.currentTextColor)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.i).visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.b).visibility)

        // A click on the row's root view delivers the item's MenuItem to the callback.
        holder.itemView.performClick()
        assertEquals(listOf(MenuItem.CHATS), tapped)
    }
}
