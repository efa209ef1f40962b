/*
 * Builds a ViewBinderAdapter with a ViewFactory whose binder records each callback. It then
 * creates one holder, binds it and recycles it, and checks the order in which the callbacks
 * arrive.
 */
package ui.adapter

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.common.lifecycle.Resettable
import app.recycler.DataItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.binding.ViewHolderListener

/** The adapter hands its binders each holder event under its own callback: attached, bound, recycled, detached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewBinderAdapterTest {

    @Test
    fun bindAndRecycleReachTheBinderAsAttachedBoundRecycledDetached() {
        val calls = ArrayList<String>()
        // The factory supplies the view, the holder wrapper and the binder for a view type, and
        // all three ignore the type here.
        val adapter = ViewBinderAdapter(object : ViewBinderAdapter.ViewFactory {
            override fun createViewHolder(viewType: Int, view: View): Resettable = object : Resettable {
                override fun reset() = Unit
            }

            override fun createBinder(viewType: Int): ViewHolderListener<in Resettable, in Any> =
                object : ViewHolderListener<Resettable, Any> {
                    override fun onViewRecycled(viewHolder: Resettable) { calls += "recycled" }
                    override fun onViewAttached(viewHolder: Resettable) { calls += "attached" }
                    override fun onViewDetached(viewHolder: Resettable) { calls += "detached" }
                    // The data is recorded with the call, so the assertion shows which item was
                    // bound.
                    override fun bindData(viewHolder: Resettable, data: Any) { calls += "bound $data" }
                }

            override fun createView(viewType: Int, parent: ViewGroup): View = View(parent.context)
        })
        adapter.items = listOf(DataItem("first", 0))
        // The holder is created directly on the adapter, with no RecyclerView or window, so the
        // attach and detach calls come from bind and recycle themselves.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)

        adapter.onBindViewHolder(holder, 0)
        adapter.onViewRecycled(holder)

        // Attached comes before bound, and recycled comes before detached.
        assertEquals(listOf("attached", "bound first", "recycled", "detached"), calls)
    }
}
