package app.content.loader

import app.prefetch.DownloadResource
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.core.Observable

/**
 * Loads content and its preview for the given [Params].
 */
interface ContentLoader {

    /**
     * loadContent and loadPreview take the same Params, so one instance serves both requests for
     * an item.
     */
    fun loadContent(params: ContentLoadParams): Observable<DownloadResource<*>>

    fun loadPreview(params: ContentLoadParams): Observable<DownloadResource<*>>

    fun release()

    /**
     * Parameters shared by content and preview loading.
     */
    data class ContentLoadParams(
        val contentId: String,
        val contentSize: GarlaVel.ContentSize?,
        val contentLoadUrl: String,
        val contentType: String,
        val isOldGif: Boolean,
    )
}
