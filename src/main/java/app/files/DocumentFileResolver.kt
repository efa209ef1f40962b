package app.files

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import io.reactivex.rxjava3.core.Observable
import java.io.File

/**
 * Turns the uris the app is handed (picked documents, shared files, links) into local files, types
 * and actions: studio uploads and editors need a real file, so a content uri is copied into the
 * cache first.
 */
object DocumentFileResolver {

    /** A uri resolved to a readable local file. */
    class Document(val file: File, val mimeType: String?)

    /**
     * A file uri (or a bare path) resolves to its file when it exists; a content uri is copied into
     * the cache under its last path segment. Anything else, or a uri that cannot be read, is null.
     */
    @JvmStatic
    fun resolve(context: Context, uri: Uri): Document? {
        val file = when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> uri.path?.let(::File)?.takeIf { it.isFile }
            ContentResolver.SCHEME_CONTENT -> runCatching {
                copy(context, uri, File(File(context.cacheDir, "documents").apply { mkdirs() }, File(uri.lastPathSegment ?: "document").name))
            }.getOrNull()
            else -> null
        } ?: return null
        return Document(file, getMimeType(context, uri))
    }

    /** Copies the document into [dir] as [name] when subscribed, and emits the copy's uri. */
    @JvmStatic
    fun copyToCache(uri: Uri, context: Context, dir: File, name: String): Observable<Uri> =
        Observable.fromCallable { Uri.fromFile(copy(context, uri, File(dir, name))) }

    /** The resolver's type for a content uri, else the type of the file extension. */
    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? =
        (if (uri.scheme == ContentResolver.SCHEME_CONTENT) context.contentResolver.getType(uri) else null)
            ?: resolveMimeType(uri.toString())

    /** The type of a link or path by its extension, or null when the extension is unknown. */
    @JvmStatic
    fun resolveMimeType(link: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(link)?.lowercase().takeUnless { it.isNullOrEmpty() } ?: return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    /** No uri, or one with nothing in it (a channel without a sound has null or an empty uri). */
    @JvmStatic
    fun isEmpty(uri: Uri?): Boolean = uri == null || uri == Uri.EMPTY || uri.toString().isEmpty()

    @JvmStatic
    fun isWebLink(uri: Uri): Boolean = uri.scheme == "http" || uri.scheme == "https"

    /** Opens the uri in whatever app handles it; false when none does. */
    @JvmStatic
    fun openUri(uri: Uri, activity: Activity): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    private fun copy(context: Context, uri: Uri, target: File): File {
        val input = context.contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return target
    }
}
