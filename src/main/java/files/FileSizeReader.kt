package files

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Byte size of a picked file, read before it is uploaded so that the avatar and studio checks can
 * refuse a file that is too large without copying it first.
 */
object FileSizeReader {

    /**
     * The provider's SIZE column for a content uri, else the length of its descriptor; a file uri
     * gives the file's length. 0 when the size cannot be read.
     */
    @JvmStatic
    fun readSize(context: Context, uri: Uri): Long {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path?.let(::File)?.takeIf { it.isFile }?.length() ?: 0L
        }
        val resolver = context.contentResolver
        val fromColumn = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) cursor.getLong(index) else null
            }
        }.getOrNull()
        if (fromColumn != null && fromColumn >= 0) return fromColumn
        return runCatching { resolver.openAssetFileDescriptor(uri, "r")?.use { it.length } }.getOrNull()
            ?.takeIf { it >= 0 } ?: 0L
    }
}
