package app.recycler

import android.view.View
import androidx.fragment.app.Fragment
import mobi.garlavel.rest.content.PagingList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import paging.LoadMoreEvent

/** The loading row an explore grid adds while a next page is asked for, and when it goes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseFeedAdapterLoadingRowTest {

    private val adapter = object : BaseFeedAdapter<String, PagingList<String>>(Fragment(), 0, null) {
        override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> =
            throw UnsupportedOperationException()
    }

    private fun feedOf(vararg items: String) = PagingList<String>().apply { this.items = items.toMutableList() }

    @Test
    fun loadingRowGoesAtTheEdgeButFeedRowsStay() {
        adapter.setFeed(feedOf("a", "b"))
        adapter.addItem(LoadMoreEvent())
        assertEquals(3, adapter.itemCount)
        assertTrue(adapter.getItem(2).value is LoadMoreEvent)

        // A feed row at the top edge is no placeholder: it stays.
        adapter.onBoundaryReached(0)
        assertEquals(3, adapter.itemCount)

        adapter.onBoundaryReached(2)
        assertEquals(listOf("a", "b"), adapter.items.map { it.value })

        // Out of range: nothing happens.
        adapter.onBoundaryReached(5)
        assertEquals(2, adapter.itemCount)
    }
}
