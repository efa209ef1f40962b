package mobi.garlavel.gallery_new

import app.exoplayer.ExoPlayerPresenter
import app.gallery.content.VideoItemPresenter
import app.mediacache.CacheFile
import app.prefetch.DownloadStatus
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
import ui.nativead.holder.VideoContentViewHolder

/**
 * The feed's prefetch (GalleryPrefetcher) fetches a video clip's file into the media cache, unprocessed, and hands the
 * fetch's result to the clip's page: its video item then gives the player the clip's cache entry, the served MP4.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedVideoClipFileTest {

    @Test
    fun theClipsFetchedFileReachesItsPagesVideoItem() {
        ReadyApp.start()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = ReadyApp.runUntil { menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment }
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        val clip = feed.contentStorage.items.indexOfFirst { it.id == "c5" }

        pager.scrollToPosition(clip, 0)
        val holder = ReadyApp.runUntil { pager.recyclerView.findViewHolderForAdapterPosition(clip) as? VideoContentViewHolder }
        ReadyApp.runUntil { feed.viewModel.getPrimaryState("c5").value?.takeIf { it.status == DownloadStatus.PROCESS_SUCCESS } }
        val presenter = (holder.controller as VideoItemPresenter).exoPresenter
        val entry = ExoPlayerPresenter::class.java.getDeclaredField("mediaCacheEntry").apply { isAccessible = true }.get(presenter) as CacheFile
        assertEquals("ftyp", String(entry.file.readBytes(), 4, 4))
    }
}
