package app.splash

import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A share (ACTION_SEND) that reaches the ready app: the router hands it to the menu through the studio's gate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.DeviceApp::class)
class DeepLinkRouterShareTest {

    @Test
    fun sharedImageGoesToTheMenu() {
        ReadyApp.start()
        val share = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/7"))
        val next = ReadyApp.route(share)
        assertEquals(MenuActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("intent.nonmenu.fragment", false))
    }
}
