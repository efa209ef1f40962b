package mobi.garlavel.gallery_new

import android.widget.ImageView
import co.briroto.x.R
import com.bumptech.glide.load.resource.gif.GifDrawable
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
 * A GIF post's page in the featured feed is the gallery's GIF item (GifViewHolder): the author in the header and the
 * GIF file that the content fetch hands it (saved by CacheLoader's file processor), played in its `gif` view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedGifPageTest {

    @Test
    fun featuredGifPageShowsTheAuthorAndPlaysThePostsGif() {
        ReadyApp.start()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = ReadyApp.runUntil { menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment }
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }

        pager.scrollToPosition(1, 0)
        val page = ReadyApp.runUntil { pager.recyclerView.findViewHolderForAdapterPosition(1)?.itemView }
        assertEquals("Dancing dog", page.contentDescription)
        ReadyApp.runUntil { ReadyApp.texts(page).takeIf { "mark" in it } }
        ReadyApp.runUntil { page.requireViewById<ImageView>(R.id.gif).drawable as? GifDrawable }
    }
}
