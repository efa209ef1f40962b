/*
 * Routes a view link with the profile host and a name query after the ready app starts, and
 * expects an intent for MenuActivity whose type and payload extras come from that link.
 */
package app.splash

import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A link (ACTION_VIEW) that reaches the ready app: the router resolves it through the app's link parsers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.DeviceApp::class)
class DeepLinkRouterLinkTest {

    @Test
    fun profileLinkOpensTheProfile() {
        ReadyApp.start()
        val next = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://profile?name=alice")))
        // The class name is read through a safe call, so an intent without a component fails this
        // assertion instead of throwing.
        assertEquals(MenuActivity::class.java.name, next.component?.className)
        assertEquals("intent.type.profile", next.getStringExtra("intent.type"))
        // The payload is the query parameter's value, handed on unchanged.
        assertEquals("alice", next.getStringExtra("intent.payload"))
    }
}
