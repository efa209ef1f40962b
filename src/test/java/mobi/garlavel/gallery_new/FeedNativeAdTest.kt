package mobi.garlavel.gallery_new

import android.Manifest
import android.os.Looper
import co.briroto.x.R
import com.common.main.MenuActivity
import gallery.item.NativeAdGalleryItem
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * From the start, a feed shows the stand-in's native ad (the in-house waterfall's AdMob unit) at the configured
 * position: the seed's `garro_za_alpha` puts the first ad at position 2. The ads load while the featured feed shows
 * its first posts; the feed's next list of posts takes the ad on its third page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedNativeAdTest {

    @Test
    fun theFeaturedFeedHoldsTheNativeAdAtItsPosition() {
        ReadyApp.start()
        // A device grants the manifest's internet permission at install; the main screen's ads start the networks' SDKs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as NewFeaturedFragment
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        // The auction (3 s at most) and the waterfall's load, then the feed's posts again.
        repeat(100) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        feed.loadFeed(NewGalleryFragment.DIRECTION_RELOAD)

        ReadyApp.runUntil { (pager.recyclerView.adapter as GalleryPagerAdapter).getItem(2) as? NativeAdGalleryItem }
        pager.recyclerView.smoothScrollToPosition(2)
        ReadyApp.runUntil {
            pager.recyclerView.findViewHolderForAdapterPosition(2)?.itemView?.takeIf { "AdMob native ad" in ReadyApp.texts(it) }
        }
    }
}
