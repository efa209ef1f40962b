package adapter.loading

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import recycler.adapter.RecyclerAdapterFactory
import ui.loadmore.LoadMoreController
import ui.loadmore.LoadMoreControllerBuilder

/** A page load below the list shows one loading row after the items and takes it away when the page is in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoadingWrapperAdapterTest {

    private class Items(private val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count
        override fun getItemViewType(position: Int) = 7
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    private fun loader(items: Int): LoadMoreController = LoadMoreControllerBuilder()
        .setPositionProvider(object : LoadMoreController.PositionProvider {
            override fun getItemCount() = items
        })
        .setStatusProvider(object : LoadMoreController.StatusProvider {})
        .setCallback(object : LoadMoreController.LoadMoreCallback {})
        .build()

    @Test
    fun endPageLoadAddsAndRemovesOneLoadingRow() {
        val endLoader = loader(3)
        val adapter = LoadingWrapperAdapter(Items(3), loader(3), endLoader, RecyclerAdapterFactory.DEFAULT)
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed $positionStart" }
        })
        val updater = LoadMoreController.LoadMoreUpdater(endLoader)

        updater.startLoading(3)
        assertEquals(4, adapter.itemCount)
        assertEquals(7, adapter.getItemViewType(2))
        assertEquals(Int.MAX_VALUE - 50, adapter.getItemViewType(3))

        updater.finishLoading(3)
        assertEquals(3, adapter.itemCount)
        assertEquals(listOf("inserted 3", "removed 3"), events)
    }
}
