/*
 * Tests CompositeAdapter with a single delegate for Row items. Each row is a 100 px tall TextView
 * inside a 400x200 RecyclerView, so two rows fit on screen. RowHolder saves and restores the shown
 * text. This lets the test mark row a by editing its text, insert x before it, and check whether
 * the edit returns to a or to whichever row now sits at a's old position.
 */
package subscription.adapter

import adapter.BaseViewHolder
import adapter.ClassBoundAdapter
import adapter.DiffItem
import adapter.ViewHolderFactory
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A recycled row's saved view state comes back to the same item after the list changes, not to the row now at its place. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompositeAdapterTest {

    /**
     * Both id() and content return key, so rows are matched by key alone.
     */
    private data class Row(val key: String) : DiffItem {
        override val content: Any get() = key
        override fun id(): Any = key
    }

    private class RowHolder(private val text: TextView) : BaseViewHolder<Row>(text) {
        override fun bind(item: Row) { text.text = item.key }
        /**
         * The saved state is the shown text in a Bundle. A text edited after binding therefore
         * comes back only through saveState and restoreState, never through bind.
         */
        override fun saveState(): Parcelable = Bundle().apply { putString("text", text.text.toString()) }
        override fun restoreState(state: Parcelable?) { text.text = (state as Bundle).getString("text") }
    }

    private class RowDelegate : ClassBoundAdapter<Row, RowHolder>(Row::class.java, ViewHolderFactory(0) { RowHolder(it as TextView) }) {
        // Rows are fixed at 100 px tall, which puts exactly two rows in the 200 px list.
        override fun createViewHolder(parent: ViewGroup): RowHolder =
            RowHolder(TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) })
    }

    @Test
    fun savedStateFollowsItsItemWhenARowIsInsertedBeforeIt() {
        val adapter = CompositeAdapter.Builder().addDelegate(RowDelegate()).build()
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            // Without an animator and with a view cache of zero, scrolled-off rows go straight to
            // recycling, which is where their state is saved.
            itemAnimator = null
            setItemViewCacheSize(0)
            this.adapter = adapter
        }
        adapter.submitList(listOf(Row("a"), Row("b"), Row("c"), Row("d")))
        // This first pass shows rows a and b; a's text is then changed to mark it.
        list.layOut()
        (list.getChildAt(0) as TextView).text = "a scrolled"

        // a and b scroll out and are recycled, their states saved
        list.scrollToPosition(3)
        // With d scrolled into view, c and d show while a and b are recycled.
        list.layOut()
        var committed = false
        // The commit callback can fire later, so the loop idles the main looper up to 500 times,
        // 10 ms apart (about five seconds), until it does.
        adapter.submitList(listOf(Row("x"), Row("a"), Row("b"), Row("c"), Row("d"))) { committed = true }
        repeat(500) { if (!committed) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(committed)
        list.scrollToPosition(0)
        list.layOut()

        // x comes first and a keeps its edited text at position 1: the saved state followed key a
        // instead of staying at position 0.
        assertEquals(listOf("x", "a scrolled"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
    }

    /**
     * Measures and lays out at exactly 400x200, which gives a full layout pass without any window.
     */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 200)
    }
}
