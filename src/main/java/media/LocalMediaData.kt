package media

import android.net.Uri

/** A picture or video picked on this device for a chat message, with its size in pixels. */
data class LocalMediaData(val uri: Uri, val width: Int, val height: Int)
