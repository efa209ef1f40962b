package mobi.garlavel.gallery_new

import android.widget.ImageView
import co.briroto.x.R
import com.common.main.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A picture post's page in the featured feed is the gallery's image item (GalleryImageViewItem): the picture that the
 * content fetch hands it, the author in the header and the post's tags under it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedPostPageTest {

    @Test
    fun theFirstFeaturedPageShowsItsPictureAuthorAndTags() {
        ReadyApp.start()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = ReadyApp.runUntil { menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment }
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val page = ReadyApp.runUntil { pager.recyclerView.findViewHolderForAdapterPosition(0)?.itemView }

        assertEquals("Monday mood", page.contentDescription)
        ReadyApp.runUntil { ReadyApp.texts(page).takeIf { it.containsAll(listOf("lena", "#mood", "#cats")) } }
        ReadyApp.runUntil { page.requireViewById<ImageView>(R.id.image).drawable }
    }
}
