/*
 * Checks two toolbar controllers against real AppCompat Toolbar views in a Robolectric activity.
 * ToolbarController takes a config before any toolbar is bound, applies it when bind is called and
 * keeps that same object as toolbarData. MessengerRegistrationToolbarController finds its toolbar
 * by id under an attached root and adds one right-hand action, whose enabled state and click
 * listener it controls. On detach it clears that menu.
 */
package toolbar

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A screen's toolbar: the config shows on the bound view, and the sign-up toolbar's action follows its step. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ToolbarControllerTest {

    /**
     * The AppCompat theme is set before setup runs onCreate, because AppCompat widgets need it
     * when the activity and its views are built.
     */
    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        return controller.setup().get()
    }

    @Test
    fun configSetBeforeBindingShowsOnTheToolbarAndTellsTheMenuItsIcon() {
        val activity = activity()
        val controller = ToolbarController(activity)
        val config = ToolbarConfig.ToolbarBuilder()
            .setTitle("Data deletion")
            .setNavigationIcon(NavigationIcon.BACK)
            .build()
        // The config is set before any toolbar exists, so bind has to apply the pending config
        // itself.
        controller.setConfig(config)

        val toolbar = Toolbar(activity)
        controller.bind(toolbar)

        assertEquals("Data deletion", toolbar.title)
        assertNotNull(toolbar.navigationIcon)
        assertSame(config, controller.toolbarData)
        assertEquals(NavigationIcon.BACK, controller.toolbarData?.navigationIcon)
        // Once a toolbar is bound, the reported height is positive.
        assertTrue(controller.toolbarHeight() > 0)
    }

    @Test
    fun signUpActionIsEnabledByItsStepAndRunsItsListener() {
        val activity = activity()
        val root = android.widget.FrameLayout(activity)
        // Attach looks the toolbar up under root by this id.
        root.addView(Toolbar(activity).apply { id = co.briroto.x.R.id.toolbar })
        val controller = MessengerRegistrationToolbarController(activity)
        var taps = 0
        controller.attach(root)
        controller.setTitle("Confirm your number", true)
        // The false argument leaves the action disabled until setActionEnabled is called, as the
        // first assertion below shows.
        controller.setRightButton(android.R.string.ok, View.OnClickListener { taps++ }, false)

        val toolbar = root.findViewById<Toolbar>(co.briroto.x.R.id.toolbar)
        val action = toolbar.menu.getItem(0)
        assertFalse(action.isEnabled)
        controller.setActionEnabled(true)
        assertTrue(action.isEnabled)
        // performIdentifierAction goes through the menu's own click handling, so the listener runs
        // as it would on a tap.
        toolbar.menu.performIdentifierAction(action.itemId, 0)
        assertEquals(1, taps)

        controller.detach()
        // Detach removes the action, leaving the menu empty.
        assertEquals(0, toolbar.menu.size())
    }
}
