/*
 * Hosts minimal subclasses of NewToolbarFragment in a bare AppCompat activity. It checks what the
 * base class does with the toolbar config the subclass builds, and with a tap on the toolbar's
 * navigation button. Screen supplies its own Toolbar as its view and counts each back request.
 * MenuScreen layers further builder calls on Screen's config to show that a subclass's later
 * choices win. The first test shows that a tap reaches onBackPressed first and finishes the host
 * only when that returns false.
 */
package mobi.garlavel.main.toolbar

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import navigation.NavigationIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How a screen's toolbar description reaches its toolbar, and where its back button leads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewToolbarFragmentTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // Set before super.onCreate, so the activity runs under an AppCompat theme, which
            // AppCompatActivity and its Toolbar expect.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }
    }

    open class Screen : NewToolbarFragment() {
        var backHandled = false
        var backRequests = 0
        private var toolbar: Toolbar? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            Toolbar(inflater.context).also { toolbar = it }

        override fun getToolbar(): Toolbar? = toolbar

        override fun isBackButtonVisible() = true

        override fun buildToolbarConfig() = super.buildToolbarConfig().withTitle("Comments").setSubTitle("12")

        /**
         * Counts every call and returns backHandled, which lets a test choose whether the screen
         * consumes back.
         */
        override fun onBackPressed(): Boolean {
            backRequests++
            return backHandled
        }
    }

    class MenuScreen : Screen() {
        /**
         * Builds on Screen's config, so the title and subtitle are set first and
         * titleEnabled(false) then turns the title off. The second test expects no title and no
         * drawn icon, even though the config holds MENU.
         */
        override fun buildToolbarConfig() = super.buildToolbarConfig().withNavigationIcon(NavigationIcon.MENU).titleEnabled(false)
    }

    private fun show(screen: Screen): Host =
        Robolectric.buildActivity(Host::class.java).setup().get().also {
            // commitNow runs the transaction at once, so the fragment's view and toolbar exist
            // when show returns.
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        }

    @Test
    fun theScreensDescriptionIsShownAndBackAsksTheScreenFirst() {
        val screen = Screen().apply { backHandled = true }
        val host = show(screen)
        val toolbar = screen.getToolbar()!!

        assertEquals("Comments", toolbar.title)
        assertEquals("12", toolbar.subtitle)
        assertTrue(toolbar.navigationIcon != null)

        toolbar.findNavigationButton()!!.performClick()
        assertEquals(1, screen.backRequests)
        // The screen returned true, so the host stays open.
        assertFalse(host.isFinishing)

        screen.backHandled = false
        toolbar.findNavigationButton()!!.performClick()
        // With false the back falls through to the host, which then finishes.
        assertTrue(host.isFinishing)
    }

    @Test
    fun aSubclassOverridesItsParentsChoices() {
        val screen = MenuScreen()
        show(screen)
        val toolbar = screen.getToolbar()!!

        assertNull(toolbar.title)
        assertNull(toolbar.navigationIcon)
        assertEquals(NavigationIcon.MENU, screen.toolbarConfig!!.navigationIcon)
    }

    /**
     * Taken to be the first ImageButton child, which the Toolbar makes for its navigation icon;
     * these tests add no other buttons.
     */
    private fun Toolbar.findNavigationButton(): View? =
        (0 until childCount).map(::getChildAt).firstOrNull { it is android.widget.ImageButton }
}
