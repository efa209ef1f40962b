/*
 * Inflates the title row from createDelegate on a bare FrameLayout and binds a TitleAdapterItemLto
 * with an old price, an empty second text and a description. The old price view must keep its text
 * and carry the strike-through paint flag. The view for the empty text must be GONE, and the
 * description view stays VISIBLE.
 */
package app.paywall5

import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import co.telralio.subscriptions.paywall.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import subscription.ui.items.TitleAdapterItemLto

/** The limited-time offer's title row: the old price struck through, texts left empty take no room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductAdapterDelegateTest {

    @Test
    fun oldPriceIsStruckThroughAndAnEmptyPriceIsHidden() {
        val delegate = createDelegate()
        val holder = delegate.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        delegate.onBindViewHolder(holder, TitleAdapterItemLto("9.99", "", "First month"), emptyList())

        val old = holder.itemView.findViewById<TextView>(R.id.lto_stroke_title)
        assertEquals("9.99", old.text.toString())
        // paintFlags is a bit mask, so the strike-through bit is tested with "and" rather than by
        // equality.
        assertTrue(old.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.lto_yellow_title).visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.lto_description).visibility)
    }
}
