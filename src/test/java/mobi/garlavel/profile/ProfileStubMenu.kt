package mobi.garlavel.profile

import android.content.Intent
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import com.common.social.auth.AuthActivity
import mobi.garlavel.menu.MenuItem
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.ReadyApp

/** The signed-out profile stub's toolbar menu as a user reaches it from the start, for the tests of the screens it opens (settings, support). */
internal object ProfileStubMenu {

    /** The main screen's bar item Profile (the stub, for a signed-out user), then its toolbar's menu item [itemId]; returns the intent of the screen it starts. */
    fun select(startIntent: Intent, itemId: Int): Intent {
        val menu = Robolectric.buildActivity(MenuActivity::class.java, startIntent).setup()
        val activity = menu.get()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.PROFILE }.performClick()
        val stub = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ProfileStubFragment }
        ReadyApp.runUntil { stub.getToolbar()?.menu?.takeIf { it.findItem(itemId) != null } }.performIdentifierAction(itemId, 0)
        // The stub has asked for sign-in at once (the auth screen): the screen asked for is the other one.
        val started = ReadyApp.runUntil { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className != AuthActivity::class.java.name } }
        menu.pause() // the screen it starts comes in front, as on a device
        return started
    }
}
