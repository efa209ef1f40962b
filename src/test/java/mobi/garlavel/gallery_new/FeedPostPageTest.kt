package mobi.garlavel.gallery_new

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import co.briroto.x.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.common.main.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.time.Duration

/**
 * A picture post's page in the featured feed is the gallery's image item (GalleryImageViewItem): the picture that the
 * content fetch hands it, the author in the header and the post's tags under it; a long press on the picture shares the
 * post (FeedItemTouchPresenter, the system share in this flavour). A text post's page is the text item
 * (GalleryFileViewItem), with the post's title and description.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedPostPageTest {

    @Test
    fun featuredPagesShowTheirPictureOrTextWithAuthorAndTagsAndALongPressSharesThePost() {
        // A featured text post right after the first picture post
        ReadyApp.seed {
            val content = getAsJsonArray("content")
            val text = JsonObject().apply {
                addProperty("id", "t1")
                addProperty("type", "text")
                addProperty("title", "Tuesday thoughts")
                addProperty("description", "A long week ahead")
                addProperty("creator", "u2")
                addProperty("date", 1765700000)
                addProperty("featured", true)
            }
            add("content", JsonArray().apply { add(content[0]); add(text); (1 until content.size()).forEach { add(content[it]) } })
        }
        ReadyApp.start()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = ReadyApp.runUntil { menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment }
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val page = ReadyApp.runUntil { pager.recyclerView.findViewHolderForAdapterPosition(0)?.itemView }

        assertEquals("Monday mood", page.contentDescription)
        ReadyApp.runUntil { ReadyApp.texts(page).takeIf { it.containsAll(listOf("lena", "#mood", "#cats")) } }
        ReadyApp.runUntil { page.requireViewById<ImageView>(R.id.image).drawable }

        val picture = page.requireViewById<View>(R.id.contentContainer)
        val down = SystemClock.uptimeMillis()
        val (x, y) = picture.width / 2f to picture.height / 2f
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        picture.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val chooser = ReadyApp.runUntil { generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER } }
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)

        pager.scrollToPosition(1, 0)
        val textPage = ReadyApp.runUntil { pager.recyclerView.findViewHolderForAdapterPosition(1)?.itemView }
        ReadyApp.runUntil { ReadyApp.texts(textPage).takeIf { it.containsAll(listOf("mark", "Tuesday thoughts", "A long week ahead")) } }
    }
}
