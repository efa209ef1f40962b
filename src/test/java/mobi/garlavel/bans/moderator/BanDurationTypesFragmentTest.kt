/*
 * Hosts BanDurationTypesFragment in a minimal AppCompat activity with a user id and a post in its
 * arguments. commitNow adds it to the content view, so its view exists as soon as the call
 * returns. The test checks that the caption names the post creator's nick and that the duration
 * list has two rows.
 */
package mobi.garlavel.bans.moderator

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import co.briroto.x.R
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A moderator's duration step: it names the author of the post handed in its arguments and offers every duration. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BanDurationTypesFragmentTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompat widgets need an AppCompat theme, and it has to be set before
            // super.onCreate inflates anything.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun theStepNamesThePostsAuthorAndListsBothDurations() {
        val post = GarlaVel().apply {
            id = "c1"
            creator = User().apply { nick = "kate" }
        }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val step = BanDurationTypesFragment().also {
            it.arguments = bundleOf(BanFragment.GARLAVEL_USER_ID to "u1", BanFragment.GARLAVEL_CONTENT to post)
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, step).commitNow()

        val caption = step.requireView().findViewById<TextView>(R.id.textview_ban_caption)
        // "kate" comes from the post's creator; the user id "u1" does not appear in the caption.
        assertEquals("For how long should kate be banned?", caption.text.toString())
        // Two rows, one per duration the step offers.
        assertEquals(2, step.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }
}
