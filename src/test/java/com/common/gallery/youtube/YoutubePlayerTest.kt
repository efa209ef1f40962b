package com.common.gallery.youtube

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import co.briroto.x.R
import com.google.android.youtube.player.YouTubePlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp

/**
 * The YouTube player as a video post's item opens it (GalleryVideoItemView: the "v" parameter of the post's
 * video.url as ARG_VIDEO_ID): the player is initialized and loads that video; a tap on the backdrop closes the
 * screen; a playback error offers the video in the YouTube app. The screen uses nothing of the started app, and
 * its opener is not in the build yet (README), so the test opens it on a plain Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = Application::class)
class YoutubePlayerTest {

    private fun open(): YoutubePlayerActivity {
        val url = "https://www.youtube.com/watch?v=k3Yq9XwT2aE"
        val intent = Intent(RuntimeEnvironment.getApplication(), YoutubePlayerActivity::class.java)
            .putExtra("ARG_VIDEO_ID", Uri.parse(url).getQueryParameter("v"))
        val activity = Robolectric.buildActivity(YoutubePlayerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun playsTheVideoTheItemNamesAndClosesOnATapBeside() {
        val activity = open()
        val player = activity.requireViewById<View>(R.id.youtubePlayerView)
        assertNotNull(ReadyApp.find(player, "k3Yq9XwT2aE"))

        activity.requireViewById<View>(R.id.coordinator).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPlaybackErrorOffersTheVideoInTheYoutubeApp() {
        val activity = open()
        activity.onError(YouTubePlayer.ErrorReason.INTERNAL_ERROR)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ReadyApp.roots(activity).first()
        assertNotNull(ReadyApp.find(dialog, activity.getString(R.string.feed_youtube_video_playback_error)))

        ReadyApp.find(dialog, activity.getString(R.string.general_sure))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val watch = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, watch.action)
        assertEquals("k3Yq9XwT2aE", watch.data?.getQueryParameter("v"))
        assertTrue(activity.isFinishing)
    }
}
