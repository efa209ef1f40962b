/*
 * Tests ScreenRouter with a FragmentNavigator bound to a plain FragmentActivity. Commands sent
 * while no navigator is attached are held and applied once one is set. backTo and newRootScreen
 * reshape the fragment back stack, and a result reaches its listener only once. setUp gives each
 * test a fresh activity and attaches the navigator. The shown screen is read as the tag of the
 * fragment in the frame.
 */
package app.navigation3

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.fragment.transition.NoFragmentTransition
import app.fragment.transition.SlideFragmentTransition
import app.navigation2.FragmentScreen
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScreenRouterTest {

    class ScreenFragment : Fragment()

    private lateinit var activity: FragmentActivity
    private lateinit var navigator: FragmentNavigator
    private val router = ScreenRouter()

    private fun screen(key: String) = FragmentScreen.create(key) { ScreenFragment() }

    /**
     * Returns null when nothing has been committed into the frame yet.
     */
    private fun shownKey(): String? = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)?.tag

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The frame must exist before the navigator is created and commits into it.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.fragmentFrame })
        navigator = FragmentNavigator(activity, R.id.fragmentFrame, listOf(SlideFragmentTransition(), NoFragmentTransition()))
        router.navigatorHolder.setNavigator(navigator)
    }

    @Test
    fun commandsWaitWhileNoNavigatorIsAttached() {
        // Detaches the navigator that setUp attached, so the next command has nowhere to go.
        router.navigatorHolder.removeNavigator()
        router.navigateTo(screen("chat"))
        assertNull(shownKey())

        router.navigatorHolder.setNavigator(navigator)
        // Re-attaching applies the pending navigateTo at once, with no new call.
        assertEquals("chat", shownKey())
    }

    @Test
    fun backToKeyRemovesThatScreenAndNewRootClearsTheStack() {
        listOf("feed", "map", "chat").forEach { router.navigateTo(screen(it)) }
        assertEquals("chat", shownKey())
        // The first screen is added without a back-stack entry, so three screens give two entries.
        assertEquals(2, activity.supportFragmentManager.backStackEntryCount)

        // With true, the screen named by the key is removed as well, so map is shown and not chat.
        router.backTo("chat", true)
        assertEquals("map", shownKey())

        router.newRootScreen(screen("explore"))
        assertEquals("explore", shownKey())
        // newRootScreen clears every back-stack entry, so the count drops to zero.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun resultReachesTheListenerOnce() {
        var received: Any? = null
        router.setResultListener("pick") { received = it }
        assertTrue(router.setResult("pick", 7))
        assertEquals(7, received)
        // The listener fires once and is then dropped, so a second result for the same key finds
        // none and returns false.
        assertFalse(router.setResult("pick", 8))
    }
}
