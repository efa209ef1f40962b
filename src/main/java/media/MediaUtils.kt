package media

import android.content.Context
import android.media.MediaScannerConnection

/** Tells the system's media scanner of a saved file, so that gallery apps list it. */
object MediaUtils {

    /** A null [path] (a file the scanner need not be told of) is skipped. */
    fun scanFile(context: Context, path: String?) {
        if (path != null) MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
