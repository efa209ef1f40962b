package chat.preview

import android.net.Uri

/** A previewed picture or video the user chose to send, with the size the chat lays its message out by. */
data class PendingMedia(val uri: Uri, val width: Int, val height: Int)
