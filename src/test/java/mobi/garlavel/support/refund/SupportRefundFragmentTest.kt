/*
 * Adds the refund notice fragment to a bare AppCompat activity, reads its title text and link
 * handling, then sends back to the notice and checks that the fragment manager no longer finds it
 * by its tag. commitNow is used so the fragment's view exists before requireView reads it.
 */
package mobi.garlavel.support.refund

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.briroto.x.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The refund notice links to the store's refund page, and back closes just the notice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupportRefundFragmentTest {

    /**
     * setTheme runs before super.onCreate so that an AppCompat theme is in place when the activity
     * sets up.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun theNoticeLinksToTheStoreAndBackRemovesIt() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val notice = SupportRefundFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, notice, "refund").commitNow()

        val text = notice.requireView().findViewById<TextView>(R.id.requestRefundTitle)
        assertTrue(text.text.toString().contains("Google Play"))
        assertTrue(text.movementMethod is LinkMovementMethod)

        // A true return means the notice handled back itself. executePendingTransactions then runs
        // any removal it queued, so the tag lookup sees the result.
        assertTrue(notice.onBackPressed())
        host.supportFragmentManager.executePendingTransactions()
        assertNull(host.supportFragmentManager.findFragmentByTag("refund"))
    }
}
