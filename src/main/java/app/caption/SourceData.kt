package app.caption

import android.net.Uri
import android.util.Size

/** A video open in the studio: where it is and its frame size, which the crop frame takes as its shape. */
data class SourceData(val uri: Uri, val size: Size) : MediaSource()
