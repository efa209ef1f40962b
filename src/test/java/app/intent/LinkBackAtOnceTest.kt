/*
 * Starts the app once. For each deep link it routes a VIEW intent through ReadyApp.route, launches
 * MenuActivity with it, waits until the expected screen type is shown, and presses Back straight
 * away. The main looper then keeps running, so the linked screen's pending answer arrives after
 * that screen is gone, and Featured must still end up with a view.
 */
package app.intent

import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewMonoGalleryFragment
import mobi.garlavel.messenger2.ChatScreens
import mobi.garlavel.profile.OtherProfileFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** Back on the screen a link opened, before its answer comes: the answer ends with the screen, and Featured shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class LinkBackAtOnceTest {

    @Test
    fun backBeforeTheLinkedScreenLoadsShowsFeatured() {
        ReadyApp.start()
        // Each entry pairs a link path under the exampleapp scheme with the screen class it must
        // open.
        mapOf("content?cid=c5" to NewMonoGalleryFragment::class.java, "profile?name=mark" to OtherProfileFragment::class.java)
            .forEach { (link, screen) ->
                val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://$link")))
                val controller = Robolectric.buildActivity(MenuActivity::class.java, intent).setup()
                val activity = controller.get()
                // runUntil repeats until the block gives non-null. takeIf turns a shown screen of
                // another type into null, so the wait continues until the linked screen is the one
                // shown.
                ReadyApp.runUntil { ChatScreens.shown<Any>(activity)?.takeIf { screen.isInstance(it) } }
                @Suppress("DEPRECATION") activity.onBackPressed()

                ReadyApp.runFor(3000) // the screen's answer comes meanwhile
                assertNotNull(link, ChatScreens.shown<NewFeaturedFragment>(activity)?.view)
                // The activity is fully torn down, so the next link starts a fresh MenuActivity.
                controller.pause().stop().destroy()
            }
    }
}
