/*
 * Exercises tag rows end to end. Tag strings become TagAdapterItems, go into a BannerAdapter
 * through setItems and are diffed by TagItemDiffCallback. They are then laid out in a real
 * RecyclerView so that its child views can be read and clicked. The show helper must wait for the
 * adapter's list to change before it measures and lays out. Taps land in the shared tapped list.
 */
package iq0

import adapter.BannerAdapter
import adapter.ListItem
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tags row of a content item, as TagsInFeedPresenter joins it: TagDelegate rows in a
 * BannerAdapter diffed by TagItemDiffCallback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TagDelegateTest {

    /**
     * Collects each tag the delegate's click handler receives, in tap order.
     */
    private val tapped = mutableListOf<String>()
    private val adapter = BannerAdapter(setOf(TagDelegate.tagDelegate { tapped += it }), TagItemDiffCallback())
    /**
     * The wrapper gives the inflated rows an AppCompat theme.
     */
    private val list = RecyclerView(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
    ).apply {
        layoutManager = LinearLayoutManager(context)
        // With no item animator, a diff's changes leave no animating views behind when the
        // children are read.
        itemAnimator = null
        adapter = this@TagDelegateTest.adapter
    }

    @Test
    fun showsTheTagsItGotInOrder() {
        show(listOf("cats", "dogs", "memes"))

        // Each row shows its tag with a # in front.
        assertEquals(listOf("#cats", "#dogs", "#memes"), texts())
    }

    @Test
    fun tapOnATagReachesItsHandler() {
        show(listOf("cats", "dogs"))

        rows()[1].performClick()

        assertEquals(listOf("dogs"), tapped)
    }

    @Test
    fun aNewListIsAppliedAsADiffKeepingTheRowsOfTagsStillThere() {
        show(listOf("cats", "dogs"))
        val dogsRow = list.findViewHolderForAdapterPosition(1)

        show(listOf("dogs", "memes"))

        assertEquals(listOf("#dogs", "#memes"), texts())
        // The dogs row moves from position 1 to 0 and keeps its view holder, because the diff
        // treats the same tag as the same item.
        assertSame(dogsRow, list.findViewHolderForAdapterPosition(0))
    }

    @Test
    fun sameTagIsTheSameItemAndTheNewItemIsThePayload() {
        val callback = TagItemDiffCallback()
        val old = TagAdapterItem("cats")
        val new = TagAdapterItem("cats")

        assertEquals(true, callback.areItemsTheSame(old, new))
        assertEquals(false, callback.areItemsTheSame(old, TagAdapterItem("dogs")))
        // The payload is the new item itself, not a field of it.
        assertSame(new, callback.getChangePayload(old, new))
    }

    @Test(expected = IllegalStateException::class)
    fun anItemNoDelegateTakesIsRefused() {
        adapter.setItems(listOf(object : ListItem {}))
        // The failure comes on the view type lookup, not on setItems.
        adapter.getItemViewType(0)
    }

    private fun show(tags: List<String>) {
        val items = tags.map(::TagAdapterItem)
        adapter.setItems(items)
        // The diff of a non-empty list runs on a background thread and lands on the main looper.
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.items == items) break
            Thread.sleep(5)
        }
        assertEquals(items, adapter.items)
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create and bind
        // its child rows.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
        )
        list.layout(0, 0, 1080, 1920)
    }

    /**
     * Returns only the laid-out children, in child order.
     */
    private fun rows(): List<View> = (0 until list.childCount).map(list::getChildAt)

    private fun texts(): List<String> = rows().map { (it as TextView).text.toString() }

}
