// Stands in for the YouTube Android Player API's YouTubeIntents (a jar no registry serves): the intent that plays a
// video in whatever app opens YouTube's watch links (the link form the app's video posts carry).
package com.google.android.youtube.player

import android.content.Context
import android.content.Intent
import android.net.Uri

object YouTubeIntents {
    @JvmStatic
    fun createPlayVideoIntent(context: Context, videoId: String?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch").buildUpon().appendQueryParameter("v", videoId).build())
}
