/*
 * Walks one footer holder through create, bind, recycle and bind again, as a RecyclerView would.
 * Then checks that the error state's retry still works after the recycle.
 */
package searchpaging

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.paging.LoadState
import co.briroto.x.R
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The search list's footer: a holder that the list recycled and binds again for an error still offers the retry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadStateFooterAdapterTest {

    @Test
    fun aRecycledFooterReboundForAnErrorShowsTheRetryAndRetries() {
        var retries = 0
        // The retry callback only counts how often it is called.
        val adapter = LoadStateFooterAdapter { retries++ }
        val error = LoadState.Error(IOException("offline"))
        // A FrameLayout stands in as the parent, and Loading is the state the holder is created
        // for.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), LoadState.Loading)
        adapter.onBindViewHolder(holder, LoadState.Loading)
        // Recycling between the two binds is the case under test: whatever the recycle resets, the
        // next bind must restore.
        adapter.onViewRecycled(holder)

        adapter.onBindViewHolder(holder, error)

        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.reportLayout).visibility)
        // A click on the retry view must reach the callback exactly once.
        holder.itemView.findViewById<View>(R.id.tryAgain).performClick()
        assertEquals(1, retries)
    }
}
