// Stands in for the YouTube Android Player API's YouTubeBaseActivity (a jar no registry serves): the activity base
// that player views need. The stand-in's views keep no state across the activity's life, so it is a plain Activity.
package com.google.android.youtube.player

import android.app.Activity

open class YouTubeBaseActivity : Activity()
