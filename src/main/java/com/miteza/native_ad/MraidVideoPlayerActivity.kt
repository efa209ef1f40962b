package com.miteza.native_ad

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView

/**
 * The full-screen player an MRAID creative opens for its video (`mraid.playVideo`). The banner state tracker
 * treats it as a full-screen ad, so the banner under it stays paused while it is on top.
 */
class MraidVideoPlayerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_VIDEO_URL)
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val video = VideoView(this).apply {
            setOnCompletionListener { finish() }
            setOnErrorListener { _, _, _ -> finish(); true }
            setVideoURI(Uri.parse(url))
        }
        setContentView(FrameLayout(this).apply {
            addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        })
        video.start()
    }

    companion object {
        const val EXTRA_VIDEO_URL = "video_url"
    }
}
