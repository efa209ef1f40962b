/*
 * Mutable ThumbnailState that also carries a background-display flag and the loaded bitmap.
 */
package thumbnail2

import android.graphics.Bitmap

class ThumbnailStateImpl(
    override var status: ThumbnailStatus,
    override var needToBlur: Boolean,
    override var shouldShowThumb: Boolean,
    var shouldShowThumbOnBackground: Boolean
) : ThumbnailState {

    /**
     * Starts as null and is filled in separately from the constructor flags.
     */
    var thumbnail: Bitmap? = null
}
