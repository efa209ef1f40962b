/*
 * show builds a fresh host activity for each call and adds a BanAccessFragment with the given
 * arguments. It returns the page's banText view. Expected colours are resolved from the view's own
 * context, so they match the resources the page used.
 */
package mobi.garlavel.bans.unification

import android.app.Application
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The page of an account ban in the ban popup: its text, in the attention colour while the ban lasts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BanAccessFragmentTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the AppCompat views inflate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * A new activity per call keeps the two pages from sharing a fragment manager.
     */
    private fun show(arguments: Bundle): TextView {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = BanAccessFragment().also { it.arguments = arguments }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page.requireView().findViewById(R.id.banText)
    }

    @Test
    fun anActiveBanReadsInTheAttentionColourAndAnEndedOneInThePlainColour() {
        val active = show(bundleOf("BAN_ACTIVE" to true, "BAN_TEXT" to "You can't post until 12 May"))
        assertEquals("You can't post until 12 May", active.text.toString())
        assertEquals(active.context.getColor(R.color.status_attention), active.currentTextColor)

        // Without the flag the ban counts as over.
        val ended = show(bundleOf("BAN_TEXT" to "Your ban has ended"))
        // For the ended ban, only the colour is checked, not the text.
        assertEquals(ended.context.getColor(R.color.text_icons_pure), ended.currentTextColor)
    }
}
