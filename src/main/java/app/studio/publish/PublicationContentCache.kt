/*
 * Tracks publication progress per id as LiveData of Resource. startPublication must come first,
 * because the later calls only post to an entry that already exists. completePublication posts
 * success, drops the live entry and remembers the content id, so a later getPublicationLiveData
 * builds a fresh LiveData already holding success. Both maps are plain mutable maps with no
 * locking.
 */
package app.studio.publish

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.Logger
import app.resource.Resource

class PublicationContentCache {
    private val liveDataByPublication = mutableMapOf<Long, MutableLiveData<Resource<String>>>()

    private val contentIdByPublication = mutableMapOf<Long, String>()

    private fun createContentLiveData(contentId: String): MutableLiveData<Resource<String>> =
        MutableLiveData<Resource<String>>().apply {
            // setValue rather than postValue makes the value present at once, which requires the
            // main thread.
            setValue(Resource.success(contentId))
        }

    fun startPublication(publicationId: Long) {
        // A second start for an id still being tracked is logged and ignored, so observers of the
        // first LiveData are kept.
        if (liveDataByPublication.containsKey(publicationId)) {
            Logger.error("The publications map has $publicationId key")
            return
        }

        val liveData = MutableLiveData<Resource<String>>().apply {
            postValue(Resource.loading(null))
        }
        liveDataByPublication[publicationId] = liveData
    }

    fun getCurrentTime() = System.currentTimeMillis()

    fun getPublicationLiveData(publicationId: Long): LiveData<Resource<String>>? =
        liveDataByPublication[publicationId] ?: contentIdByPublication[publicationId]?.let {
            createContentLiveData(it)
        }

    fun removePublication(publicationId: Long) {
        liveDataByPublication.remove(publicationId)
    }

    fun failPublication(publicationId: Long, message: String?) {
        liveDataByPublication[publicationId]?.postValue(Resource.error(message))
    }

    fun resetPublication(publicationId: Long) {
        liveDataByPublication[publicationId]?.postValue(Resource.loading(null))
    }

    fun completePublication(publicationId: Long, contentId: String) {
        liveDataByPublication[publicationId]?.postValue(Resource.success(contentId))
        // The success posted just before is still delivered to current observers of the removed
        // LiveData.
        liveDataByPublication.remove(publicationId)
        contentIdByPublication[publicationId] = contentId
    }
}
