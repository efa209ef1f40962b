/*
 * Merges a freshly loaded Photo with an older one in place. Id and edited go through ValueMerger
 * and thumbnails through MediaDataMerger. The result is null when the new Photo is null.
 */
package data.merge

import util.ValueMerger
import model.Photo

class ContentDataMerger {

    private val mediaMerger = MediaDataMerger()

    fun merge(old: Photo?, new: Photo?): Photo? {
        return new?.apply {
            setId(ValueMerger.merge(old?.getId(), getId()))
            setThumbnails(mediaMerger.merge(old?.getThumbnails(), getThumbnails()))
            setEdited(ValueMerger.merge(old?.getEdited(), getEdited()))
        }
    }
}
