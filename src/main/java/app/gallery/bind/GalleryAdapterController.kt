/*
 * Keeps a published scroll position that trails the reported one and trims adapter items that fall
 * behind it. setPosition turns a reported position into the published one and trims the items
 * between the stored trim start index and a slightly earlier cutoff. While trimming it counts
 * trimmed ads and reports trimmed content ids that no other adapter item still holds. start later
 * removes one leading item per counted ad and republishes the position lowered by that count.
 * pause clears the shared limits, and stop re-sends the stored position.
 */
package app.gallery.bind

import javax.inject.Inject
import app.logging.Assertions
import app.logging.Logger
import gallerycontent.GalleryContentData
import gallerycontrol.AdapterController
import gallery.item.GalleryContentItem
import mobi.garlavel.gallery_new.NewGalleryFragment
import positions.PositionLimits

class GalleryAdapterController @Inject constructor(
    private val mGalleryFragment: NewGalleryFragment,
    private val galleryContentData: GalleryContentData
) : AdapterController {

    companion object {
        /**
         * The published position trails the reported one by 35, while trimming reaches back only
         * to 40 behind it, so the last 5 items before the published position stay untrimmed.
         */
        private const val LOAD_DELTA = 35
        private const val TRIM_DELTA = 40
    }

    private val positionLimits = PositionLimits()

    override fun init() {
        // Before any scroll is reported, the published position starts at -35.
        mGalleryFragment.getPositionHandler()!!.onPositionChanged(-LOAD_DELTA)
    }

    override fun start() {
        // Drop one leading item per counted ad
        if (positionLimits.getAdCount() > 0) {
            repeat(positionLimits.getAdCount()) {
                mGalleryFragment.getGalleryAdapter()!!.removeItem(0)
            }
        }

        // Removing ads shifts the indices, so the position drops by the same count; for example,
        // position 65 with 2 ads publishes 63.
        updatePosition(positionLimits.getPosition() - positionLimits.getAdCount())
    }

    override fun pause() {
        positionLimits.clear()
    }

    override fun reset() {
        pause()
        resetPosition()
    }

    override fun stop() {
        // Re-sends the stored position
        mGalleryFragment.getPositionHandler()!!.onPositionChanged(positionLimits.getPosition())
    }

    override fun setPositionLimits(positionLimits: PositionLimits) {
        this.positionLimits.setPosition(positionLimits.getPosition())
        this.positionLimits.setAdCount(positionLimits.getAdCount())
    }

    override fun getPositionLimits(): PositionLimits = positionLimits

    override fun setPosition(position: Int) {
        val newPosition = position - LOAD_DELTA
        // For example, position 100 gives 65; unless 65 is above the stored position, nothing is
        // trimmed or published, so the position only moves forward.
        if (newPosition <= positionLimits.getPosition()) {
            return
        }

        val lastDeletedPosition = position - TRIM_DELTA
        // Runs only when the trim start index is between 0 and position - 40, and it walks that
        // range inclusively.
        if (positionLimits.getTrimStartIndex() in 0..lastDeletedPosition) {
            for (i in positionLimits.getTrimStartIndex()..lastDeletedPosition) {
                // Stops at the first index past the adapter count without publishing the new
                // position.
                if (i >= mGalleryFragment.getGalleryAdapter()!!.count) {
                    Assertions.fail("Incorrect trim index")
                    return
                }
                // Read before trimItem is called so that its type and id are still at hand.
                val item = mGalleryFragment.getAdapterItem(i)
                mGalleryFragment.getGalleryAdapter()!!.trimItem(i)
                item?.let {
                    when (it.type) {
                        "TYPE_CONTENT" -> addContentIfUnique(it as GalleryContentItem)
                        "TYPE_AD" -> positionLimits.setAdCount(positionLimits.getAdCount() + 1)
                    }
                }
            }
        }

        updatePosition(newPosition)
    }

    /**
     * Passes the candidate's id to the content data unless another adapter item
     * still holds the same id.
     */
    private fun addContentIfUnique(candidate: GalleryContentItem) {
        for (it in mGalleryFragment.getGalleryAdapter()!!.items) {
            if ("TYPE_CONTENT" == it?.type && candidate.contentId == (it as GalleryContentItem).contentId) {
                // Same id on another object is a duplicate
                if (candidate !== it) {
                    Logger.log("content duplicate found")
                    return
                }
            }
        }

        // A null contentId throws here.
        galleryContentData.onContentTrimmed(candidate.contentId!!)
    }

    private fun updatePosition(position: Int) {
        positionLimits.setPosition(position)
        mGalleryFragment.getPositionHandler()!!.onPositionChanged(position)
    }

    /**
     * reset clears the limits through pause before calling this.
     */
    fun resetPosition() {
        positionLimits.resetPosition()
    }
}
