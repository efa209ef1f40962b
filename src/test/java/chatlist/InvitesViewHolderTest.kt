/*
 * Checks the invites banner row of the chat list. Binding an InvitesItem with a count of 3 writes
 * "3 chat invites" into the row's count view, and a click on the row emits one Unit on the subject
 * handed to the holder's constructor.
 */
package chatlist

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import chatitems.InvitesItem
import co.briroto.x.R
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InvitesViewHolderTest {

    @Test
    fun invitesBannerShowsTheCountAndReportsClicks() {
        val context = RuntimeEnvironment.getApplication()
        // The row is built by hand, holding only the view that bind writes the count into.
        val row = FrameLayout(context).apply {
            addView(TextView(context).apply { id = R.id.tvInvitesCount })
        }
        val clicks = PublishSubject.create<Unit>()
        val observer = clicks.test()

        val holder = InvitesViewHolder(row, clicks)
        holder.bind(InvitesItem(3))
        // The click goes to the row itself, not to its count view.
        row.performClick()

        assertEquals("3 chat invites", row.findViewById<TextView>(R.id.tvInvitesCount).text.toString())
        observer.assertValueCount(1)
    }
}
