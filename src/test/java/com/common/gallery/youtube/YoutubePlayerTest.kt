package com.common.gallery.youtube

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gallery.items.GalleryVideoItemView
import co.briroto.x.R
import com.common.main.MenuActivity
import com.google.android.youtube.player.YouTubePlayer
import com.google.gson.JsonObject
import mobi.garlavel.gallery_new.NewFeaturedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import ui.nativead.holder.BaseAdViewHolder

/**
 * The YouTube player as a video post's item opens it: the featured feed shows a post of type video as the
 * gallery's video item (GalleryVideoItemView), whose play button opens the player with the "v" parameter of
 * the post's video.url as ARG_VIDEO_ID; the player loads that video, a tap on the backdrop closes the screen,
 * and a playback error offers the video in the YouTube app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class YoutubePlayerTest {

    @Test
    fun theFeedsVideoItemOpensThePlayerWithItsVideoWhichClosesOnATapBesideOrOffersTheAppOnAnError() {
        // The seed with a video post after the first featured one
        ReadyApp.seed {
            val content = getAsJsonArray("content")
            val posts = content.toList()
            while (content.size() > 0) content.remove(0)
            content.add(posts.first())
            content.add(JsonObject().apply {
                addProperty("id", "v1")
                addProperty("type", "video")
                addProperty("title", "Release day")
                addProperty("creator", "u1")
                addProperty("featured", true)
                add("size", JsonObject().apply { addProperty("w", 640); addProperty("h", 360) })
                add("video", JsonObject().apply {
                    addProperty("url", "https://www.youtube.com/watch?v=k3Yq9XwT2aE")
                    addProperty("duration", 125)
                })
            })
            posts.drop(1).forEach(content::add)
        }
        ReadyApp.start()

        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val feed = menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as NewFeaturedFragment
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        swipe(pager.recyclerView)
        ReadyApp.runUntil { pager.currentPosition.takeIf { it == 1 } }
        val page = pager.recyclerView.findViewHolderForAdapterPosition(1) as BaseAdViewHolder
        assertTrue(page.controller is GalleryVideoItemView)

        page.itemView.requireViewById<View>(R.id.video_play_view).performClick()
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(YoutubePlayerActivity::class.java.name, intent.component?.className)
        assertEquals("k3Yq9XwT2aE", intent.getStringExtra("ARG_VIDEO_ID"))

        val activity = open(intent)
        val player = activity.requireViewById<View>(R.id.youtubePlayerView)
        ReadyApp.runUntil { ReadyApp.find(player, "k3Yq9XwT2aE") }
        activity.requireViewById<View>(R.id.coordinator).performClick()
        assertTrue(activity.isFinishing)

        // A playback error offers the video in the YouTube app
        val again = open(intent)
        again.onError(YouTubePlayer.ErrorReason.INTERNAL_ERROR)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ReadyApp.roots(again).first()
        assertNotNull(ReadyApp.find(dialog, again.getString(R.string.feed_youtube_video_playback_error)))
        ReadyApp.find(dialog, again.getString(R.string.general_sure))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val watch = ReadyApp.runUntil { shadowOf(again).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, watch.action)
        assertEquals("k3Yq9XwT2aE", watch.data?.getQueryParameter("v"))
        assertTrue(again.isFinishing)
    }

    private fun open(intent: Intent): YoutubePlayerActivity {
        val activity = Robolectric.buildActivity(YoutubePlayerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** A finger's swipe from right to left across the pager. */
    private fun swipe(view: RecyclerView) {
        val down = SystemClock.uptimeMillis()
        val y = view.height / 2f
        val xs = (0..10).map { view.width * (0.9f - 0.07f * it) }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs.first(), y, 0))
        xs.forEachIndexed { i, x -> view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * i, MotionEvent.ACTION_MOVE, x, y, 0)) }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, xs.last(), y, 0))
    }
}
