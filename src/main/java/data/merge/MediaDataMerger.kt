/*
 * Merges the three thumbnail values of a new PhotoThumbnails with the old ones via ValueMerger. It
 * mutates and returns the new object, or returns null when that is null.
 */
package data.merge

import util.ValueMerger
import model.PhotoThumbnails

class MediaDataMerger {

    fun merge(oldData: PhotoThumbnails?, newData: PhotoThumbnails?): PhotoThumbnails? {
        return newData?.apply {
            setOrph(ValueMerger.merge(oldData?.getOrph(), getOrph()))
            setBig(ValueMerger.merge(oldData?.getBig(), getBig()))
            setSmall(ValueMerger.merge(oldData?.getSmall(), getSmall()))
        }
    }
}
