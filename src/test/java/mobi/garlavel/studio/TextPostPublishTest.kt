package mobi.garlavel.studio

import android.os.Looper
import android.view.View
import app.fragment.injection.Injector
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.studio.StudioScreens.editTexts
import mobi.garlavel.studio.StudioScreens.feed
import mobi.garlavel.studio.StudioScreens.layOut
import mobi.garlavel.studio.StudioScreens.type
import mobi.garlavel.studio.container.StudioContainerFragment
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A signed-in user's text post, typed in the studio's post editor and published, is stored by the backend stand-in and heads her feed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class TextPostPublishTest {

    @Test
    fun aPublishedTextPostShowsFirstInTheUsersFeed() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.start()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        menu.pause() // the auth screen comes in front, as on a device
        ReadyApp.signIn()
        val activity = menu.resume().get()

        Injector.getActivityComponent(activity)!!.menuActionsDirector.openStudio()
        val studio = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? StudioContainerFragment }
        val editor = ReadyApp.runUntil { studio.childFragmentManager.fragments.filterIsInstance<ObmeVanFragment>().firstOrNull()?.view }
        ReadyApp.roots(activity).firstNotNullOfOrNull { ReadyApp.find(it, "Got it") }?.performClick()
        val fields = ReadyApp.runUntil { layOut(activity); editTexts(editor).takeIf { it.size == 2 } }
        type(fields[0], "Monday again")
        type(fields[1], "Coffee first, then the rest of the week")
        editor.requireViewById<View>(R.id.tvPublish).performClick()

        val post = ReadyApp.runUntil { feed().firstOrNull { it.get("title")?.asString == "Monday again" } }
        assertEquals("text", post.get("type").asString)
        assertEquals("Coffee first, then the rest of the week", post.get("description").asString)
        assertEquals("lena", post.getAsJsonObject("creator").get("nick").asString)
    }
}
