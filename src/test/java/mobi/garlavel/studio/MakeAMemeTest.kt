package mobi.garlavel.studio

import android.view.View
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.gallery_new.NewFeaturedFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A featured picture post's more button, then the action sheet's Make a meme: the studio opens its editor on the post's picture. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class MakeAMemeTest {

    @Test
    fun makeAMemeOpensTheEditorOnThePostsPicture() {
        ReadyApp.start()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as NewFeaturedFragment
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val page = pager.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        ReadyApp.runUntil { page.findViewById<View>(R.id.ivMore)?.takeIf { it.isShown } }.performClick()
        ReadyApp.runUntil { ReadyApp.roots(activity).firstNotNullOfOrNull { ReadyApp.find(it, "Make a meme") } }.performClick()

        val media = StudioScreens.media(StudioScreens.pictureEditor(activity))
        assertEquals(feed.contentStorage.items.first().url, media.id)
        assertEquals("image/png", media.mimeType)
    }
}
