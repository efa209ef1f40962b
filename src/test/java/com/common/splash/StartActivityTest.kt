/*
 * Checks that a content push intent, filled by GeneralContentIntentFiller and routed by ReadyApp,
 * leads to MenuActivity with the featured item selected and the post's id carried over. The app is
 * started first, then the intent is filled and routed, and only the routed intent is inspected; no
 * screen is launched.
 */
package com.common.splash

import android.content.Intent
import mobi.garlavel.notifications.channels.Channel
import app.notifications.push.NotificationParams
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.notifications.decorators.intent.content.fillers.GeneralContentIntentFiller
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The trampoline that a push tap opens: once the app is ready, its router opens the screen the push names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.DeviceApp::class)
class StartActivityTest {

    /**
     * A getter, so each read asks Robolectric for the current test's application instead of
     * holding one from when the object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun contentPushOpensTheFeaturedFeedAtItsPost() {
        ReadyApp.start()
        val push = Intent(app, StartActivity::class.java)
        // The filler writes the push data into the same intent. The Featured.Regular channel and
        // the id given here are what the routed intent must carry as its start fragment and
        // content id.
        GeneralContentIntentFiller().fill(
            push, 1, NotificationParams("t", "x", null, 0, Channel.Featured.Regular(), "post42", "000000000", null, null)
        )
        // route returns the intent for the next screen instead of starting it, so its component
        // and extras can be read directly.
        val next = ReadyApp.route(push)
        assertEquals(MenuActivity::class.java.name, next.component?.className)
        assertEquals(MenuItem.FEATURED, next.getSerializableExtra("intent.start_fragment"))
        // The extra key is written out as a literal here, so it must match the key the routing
        // writes character for character.
        assertEquals("post42", next.getStringExtra(
            "mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID"))
    }
}
