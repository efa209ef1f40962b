package contentfetch

import android.net.Uri
import app.files.DocumentFileResolver
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.studio.main.model.StudioMediaContent
import studio.lordetia.StudioMediaValidator
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the media a link points at into a local file, so the studio imports it as a picked
 * file: the type is the server's (or, with [fetchContent]'s allowOtherExtensions off, must be one
 * the link's extension names) and is checked by the studio's validator before the download.
 */
class MediaContentFetchInteractions(private val studioMediaValidator: StudioMediaValidator) {

    fun fetchContent(url: String, allowOtherExtensions: Boolean): Observable<StudioMediaContent> =
        Observable.fromCallable {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                val type = connection.contentType?.substringBefore(';')?.trim()
                    ?: DocumentFileResolver.resolveMimeType(url) ?: ""
                if (!allowOtherExtensions) {
                    require(DocumentFileResolver.resolveMimeType(url) == type) { "unexpected type $type" }
                }
                connection to type
            } catch (e: Throwable) {
                connection.disconnect()
                throw e
            }
        }.flatMap { (connection, type) ->
            val content = StudioMediaContent(url, Uri.parse(url), type, "link")
            studioMediaValidator.validateMediaContentAsync(content, isContentLoaded = false).map {
                val file = File.createTempFile("studio", "." + type.substringAfter('/'))
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                it.copy(uri = Uri.fromFile(file))
            }.doFinally { connection.disconnect() }
        }
}
