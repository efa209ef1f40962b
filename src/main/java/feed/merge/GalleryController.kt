/*
 * Holds the gallery's current item in LiveData, its central position and an optional content
 * cache, and implements GalleryContentData so trimmed content is dropped from that cache. Every
 * container change goes through postContainer, which asserts the main thread, sets the value
 * synchronously and reports the item to the logs watcher. setCache must run before getContentById,
 * removeContent or onContentTrimmed, because these throw while no cache is set; resetController
 * clears the cache again.
 */
package feed.merge

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import contentcache.IFunnyCache
import gallerycontent.GalleryContentData
import app.logging.Logger
import logs.LogsInfoWatcher
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.rest.content.GarlaVel

class GalleryController @Inject constructor(private val logsInfoWatcher: LogsInfoWatcher) : GalleryContentData {

    private val containerLiveData = MutableLiveData<GalleryItemContainer>()

    var centralPosition: Int = 0
        private set

    private var cache: IFunnyCache? = null

    private fun postContainer(container: GalleryItemContainer) {
        Logger.assertMainThread()
        containerLiveData.value = container
        logsInfoWatcher.onGalleryItemChanged(container.adapterItem, container.content)
    }

    /**
     * Throws IllegalArgumentException when setCache was never called or resetController has
     * cleared the cache.
     */
    private fun requireCache(): IFunnyCache {
        return requireNotNull(cache)
    }

    fun getContainerLiveData(): LiveData<GalleryItemContainer> {
        return containerLiveData
    }

    fun setCache(cache: IFunnyCache) {
        resetCentralPosition()
        this.cache = cache
    }

    fun resetController() {
        Logger.assertMainThread()
        cache = null
        clearContainer()
        resetCentralPosition()
    }

    fun getContentById(id: String): GarlaVel? {
        return requireCache().getContent(id)
    }

    fun clearContainer() {
        postContainer(GalleryItemContainer())
    }

    fun resetCentralPosition() {
        centralPosition = 0
    }

    fun setCentralPosition(nPosition: Int) {
        Logger.assertMainThread()
        var position = nPosition
        // Negative input is clamped to zero and reported as an error, e.g. -3 stores 0.
        if (nPosition < 0) {
            position = 0
            Logger.reportError("Gallery central position can't be null or below zero, position=$nPosition")
        }
        centralPosition = position
    }

    fun setContainer(content: GarlaVel?, adapterItem: GalleryAdapterItem?) {
        postContainer(GalleryItemContainer(content, adapterItem))
    }

    fun removeContent(id: String) {
        requireCache().remove(id)
    }

    /** A trimmed post that no other page holds leaves the cache. */
    override fun onContentTrimmed(contentId: String) = removeContent(contentId)
}
