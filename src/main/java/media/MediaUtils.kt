package media

import android.content.Context
import android.media.MediaScannerConnection
import android.webkit.MimeTypeMap

/** Tells the system's media scanner of a saved file, so that gallery apps list it; names saved files. */
object MediaUtils {

    /** A null [path] (a file the scanner need not be told of) is skipped. */
    fun scanFile(context: Context, path: String?) {
        if (path != null) MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    /** Writes [bytes] as the app's private file [fileName] (Context.getFileStreamPath finds it). */
    fun save(context: Context, fileName: String, bytes: ByteArray) {
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use { it.write(bytes) }
    }

    /** The extension [url] names, with its dot (".mp4"), or "" when it names none. */
    fun getExtension(url: String): String =
        MimeTypeMap.getFileExtensionFromUrl(url).takeIf { !it.isNullOrEmpty() }?.let { ".$it" } ?: ""
}
