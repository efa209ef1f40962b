package explore.items

import app.slider.ButtonAdapterItemPw2
import app.slider.TabSliderItem
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A changed button or slider stays the same row for DiffUtil (an update); other rows need equal data. */
class ItemDiffCallbackTest {

    private val callback = ItemDiffCallback()

    @Test
    fun listedRowsMatchByTypeAndTheRestByValue() {
        val active = ButtonAdapterItemPw2(true, 8f, listOf(1, 2))
        val inactive = ButtonAdapterItemPw2(false, 8f, listOf(1, 2))
        assertTrue(callback.areItemsTheSame(active, inactive))
        assertFalse(callback.areContentsTheSame(active, inactive))

        val slider = TabSliderItem(emptyList(), listOf("day", "week"), 0, 0)
        assertTrue(callback.areItemsTheSame(slider, slider.copy(selectedTab = 1)))
        assertFalse(callback.areItemsTheSame(active, slider))
    }
}
