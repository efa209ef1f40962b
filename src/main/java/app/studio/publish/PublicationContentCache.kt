package app.studio.publish

import androidx.lifecycle.LiveData as h0_2
import androidx.lifecycle.MutableLiveData as k0_2
import app.logging.Logger
import app.resource.Resource

class PublicationContentCache {
    private val liveDataByPublication = mutableMapOf<Long, k0_2<Resource<String>>>()

    private val contentIdByPublication = mutableMapOf<Long, String>()

    private fun createContentLiveData(contentId: String): k0_2<Resource<String>> =
        k0_2<Resource<String>>().apply {
            setValue(Resource.success(contentId))
        }

    /**
     * A repeated start for an id still in progress is logged and ignored, keeping the existing
     * holder and its observers.
     */
    fun startPublication(publicationId: Long) {
        if (liveDataByPublication.containsKey(publicationId)) {
            Logger.error("The publications map has $publicationId key")
            return
        }

        val liveData = k0_2<Resource<String>>().apply {
            postValue(Resource.loading(null))
        }
        liveDataByPublication[publicationId] = liveData
    }

    fun getCurrentTime() = System.currentTimeMillis()

    fun getPublicationLiveData(publicationId: Long): h0_2<Resource<String>>? =
        liveDataByPublication[publicationId] ?: contentIdByPublication[publicationId]?.let {
            createContentLiveData(it)
        }

    /**
     * Only the in-progress entry is dropped; a completed content id stays retrievable.
     */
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
        // Success is delivered to current observers before the entry is dropped, then the content
        // id is kept for later lookups.
        liveDataByPublication[publicationId]?.postValue(Resource.success(contentId))
        liveDataByPublication.remove(publicationId)
        contentIdByPublication[publicationId] = contentId
    }
}
