/*
 * Checks the offsets SpacingItemDecoration gives by laying out a real RecyclerView under
 * Robolectric and asking the decoration for each attached child's rect. The offsets helper builds
 * a BannerAdapter whose single delegate accepts every item and makes a 50-pixel-tall view. It
 * measures and lays the list out at 500 by 1000, then calls getItemOffsets on each child in order.
 * One test covers plain spacing with an excluded type, the other edge insets applied to a run of
 * chosen types.
 */
package decoration

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.AdapterDelegate
import adapter.BannerAdapter
import adapter.ListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpacingItemDecorationTest {

    /**
     * Three empty marker types: the decoration tells rows apart only by class, so a class is all
     * each row needs.
     */
    private class Text : ListItem
    private class Timer : ListItem
    private class Plan : ListItem

    @Test
    fun paywallRowsAreSpacedApartButExcludedRowsGetNothing() {
        val offsets = offsets(
            SpacingItemDecoration(spacing = 12, exclusions = setOf(Timer::class)),
            listOf(Text(), Text(), Timer(), Text())
        )

        // Expected rects by index: 0 gets 12 at the bottom. Index 1 (followed by the Timer), the
        // excluded Timer itself and the last row all get empty rects.
        assertEquals(listOf(Rect(0, 0, 0, 12), Rect(), Rect(), Rect()), offsets)
    }

    @Test
    fun aRunOfTheGivenTypesGetsEdgesOutsideAndItemSpacingInside() {
        val offsets = offsets(
            SpacingItemDecoration(left = 16, top = 16, right = 6, bottom = 24, bottomItemSpacing = 6, types = setOf(Plan::class)),
            listOf(Text(), Plan(), Plan(), Text())
        )

        // For the Plan run at indexes 1 and 2, both get left 16 and right 6. The first gets top 16
        // and bottomItemSpacing 6 as its bottom. The last gets the outer bottom 24 and no top. The
        // Text rows outside the set get nothing.
        assertEquals(listOf(Rect(), Rect(16, 16, 6, 6), Rect(16, 0, 6, 24), Rect()), offsets)
    }

    private fun offsets(decoration: SpacingItemDecoration, items: List<ListItem>): List<Rect> {
        val context = RuntimeEnvironment.getApplication()
        val adapter = BannerAdapter(setOf(RowDelegate), SameInstance).apply { this.items = items }
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // Four 50-pixel rows fit in 1000 pixels, so every row is attached: childCount equals
            // the item count and child i is adapter position i.
            measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 500, 1000)
        }
        return (0 until recycler.childCount).map { index ->
            Rect().also { decoration.getItemOffsets(it, recycler.getChildAt(index), recycler, RecyclerView.State()) }
        }
    }

    private object RowDelegate : AdapterDelegate<ListItem>() {
        override fun isForViewType(items: List<ListItem>, position: Int) = true
        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem, payloads: List<Any>) = Unit
    }

    /**
     * Items are stateless markers, so identity is the only thing DiffUtil can compare them by.
     */
    private object SameInstance : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem === newItem
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem === newItem
    }
}
