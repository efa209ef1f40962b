/*
 * The picture and video methods differ only in their collection and folder. create inserts a
 * pending row, streams the writer into it, and then clears IS_PENDING. getPath reads the
 * deprecated DATA column.
 */
package files

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import java.io.IOException

/**
 * Android 10 and later: files go through MediaStore into Pictures or Movies, held pending while
 * they are written so no other app sees a half-written file.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class AndroidFilesManipulator(private val context: Context) : FilesManipulator {

    override fun createFile(name: String, writer: StreamWriter): Uri =
        create(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES, name, writer)

    override fun createVideoFile(name: String, writer: StreamWriter): Uri =
        create(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES, name, writer)

    /**
     * Returns null when the query gives no cursor or the cursor has no row.
     */
    override fun getPath(uri: Uri): String? =
        @Suppress("DEPRECATION")
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }

    override fun delete(uri: Uri) {
        context.contentResolver.delete(uri, null, null)
    }

    private fun create(collection: Uri, folder: String, name: String, writer: StreamWriter): Uri {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            // The type comes from the lowercased extension, so "Clip.MP4" looks up "mp4". A name
            // without a dot looks up "", and then the column is left out.
            mimeType(name)?.let { put(MediaStore.MediaColumns.MIME_TYPE, it) }
            put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        // If the insert fails, no row exists yet, so there is nothing to clean up.
        val uri = resolver.insert(collection, values) ?: throw IOException("Cannot create $name")
        // Any failure while writing, including a null stream, deletes the pending row and
        // rethrows, so no partial file is left behind.
        try {
            resolver.openOutputStream(uri)?.use { writer.write(it) } ?: throw IOException("Cannot open $name")
        } catch (e: Throwable) {
            resolver.delete(uri, null, null)
            throw e
        }
        // The item becomes visible to other apps only after a complete write.
        resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
        return uri
    }

    private fun mimeType(name: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
}
