package mobi.garlavel.comments

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.common.main.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A comment link (as a push or a share sends it) opens its post in the gallery with the comments sheet over it,
 * which shows the post's stored comments in the stand-in's order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ContentCommentsTest {

    @Test
    fun commentLinkOpensThePostsComments() {
        ReadyApp.start()
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://comment?id=c1&cid=m1")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()

        val comments = ReadyApp.runUntil {
            find(activity.supportFragmentManager)?.takeIf { it.comments.isNotEmpty() && it.view?.isShown == true }
        }
        assertEquals(listOf("So true", "Every single week"), comments.comments.map { it.text })
        val texts = ReadyApp.runUntil { ReadyApp.texts(comments.requireView()).takeIf { "Every single week" in it } }
        assertTrue(texts.toString(), texts.indexOf("So true") in 0 until texts.indexOf("Every single week"))
    }

    private fun find(fm: FragmentManager): NewCommentsFragment? = fm.fragments.firstNotNullOfOrNull { f: Fragment ->
        f as? NewCommentsFragment ?: find(f.childFragmentManager)
    }
}
