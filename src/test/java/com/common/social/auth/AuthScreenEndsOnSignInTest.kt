/*
 * Two activities are driven by hand. The menu comes from ReadyApp.openMenuAsNewUser, and the
 * AuthActivity is built from the intent the menu recorded as started for a result, because
 * Robolectric records that start instead of launching anything. The lifecycle is then stepped in
 * device order: the menu pauses, auth is set up and used, auth is torn down, the result is handed
 * to the menu, and the menu resumes. Each asynchronous step goes through ReadyApp.runUntil, which
 * repeats its block until the block yields a non-null value and then returns that value.
 */
package com.common.social.auth

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.profile.OwnProfileFragment
import mobi.garlavel.view.MultifunctionalEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A new user's Collective asks for sign-in; the email sign-in on the auth screen it opens ends that screen with
 * RESULT_OK, and the main screen, given that result, opens Collective and its Profile shows the user's own profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class AuthScreenEndsOnSignInTest {

    @Test
    fun anEmailSignInEndsTheAuthScreenAndTheMainScreenShowsTheUser() {
        val menu = ReadyApp.openMenuAsNewUser()
        val activity = menu.get()
        tap(activity, MenuItem.COLLECTIVE)
        // The tap's reaction is asynchronous, so this waits until a for-result start has been
        // recorded. Reading nextStartedActivityForResult also removes it from the shadow's queue.
        val request = ReadyApp.runUntil { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(AuthActivity::class.java.name, request.intent.component?.className)

        menu.pause() // the auth screen comes in front, as on a device
        // setup() takes the auth activity through create, start and resume, with the same intent
        // the menu sent.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, request.intent).setup()
        val screen = auth.get()
        screen.requireViewById<View>(R.id.bContinueWithEmail).performClick()
        // The username field exists only once the email page has been added, so the wait ends when
        // findViewById stops returning null.
        ReadyApp.runUntil { screen.findViewById<MultifunctionalEditText>(R.id.usernameLayout) }.setText("lena@demo.test")
        screen.requireViewById<MultifunctionalEditText>(R.id.passwordLayout).setText("demo")
        screen.requireViewById<View>(R.id.loginButton).performClick()

        // takeIf turns false into null, which keeps runUntil waiting until the login has called
        // finish.
        ReadyApp.runUntil { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        auth.pause().stop().destroy()
        // The menu's result handler gets the request's own intent, plus the result code and data
        // the auth activity set before finishing. Resume comes after this, which is the order a
        // device uses.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        menu.resume()

        // The result is known to be routed only once the frame holds NewCollectiveFragment. Any
        // other fragment, or none, casts to null and the wait goes on.
        ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewCollectiveFragment }
        tap(activity, MenuItem.PROFILE)
        val profile = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? OwnProfileFragment }
        // This polls the profile's view texts until one contains the typed nick. While the view is
        // still null, the block gives null.
        ReadyApp.runUntil { profile.view?.let { ReadyApp.texts(it) }?.takeIf { "lena" in it } }
    }

    /**
     * tap picks the nav bar child whose tag equals the MenuItem. first throws
     * NoSuchElementException if no child carries that tag.
     */
    private fun tap(activity: MenuActivity, item: MenuItem) {
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == item }.performClick()
    }
}
