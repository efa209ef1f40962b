package positions

import gallery.position.GalleryPosition

/**
 * How far a gallery's pages were trimmed behind the reader, kept so a paused gallery can come back
 * the same: the position trimming last followed and the ads trimmed meanwhile, which a restart drops
 * from the front. Trimmed pages keep their place (an empty page), so the pages still served start at
 * the list's first one and trimming starts there too.
 */
class PositionLimits {

    private var position = 0
    private var adCount = 0

    /** The first page the gallery still serves. */
    var lowerLimit: Int = GalleryPosition.defaultLowerLimit()
        private set

    fun getPosition(): Int = position

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getAdCount(): Int = adCount

    fun setAdCount(adCount: Int) {
        this.adCount = adCount
    }

    /** Pages already trimmed are trimmed again harmlessly, so a trim pass starts at the first served page. */
    fun getTrimStartIndex(): Int = lowerLimit

    /** Forgets the trimmed ads; the position stays until [resetPosition]. */
    fun clear() {
        adCount = 0
        lowerLimit = GalleryPosition.defaultLowerLimit()
    }

    fun resetPosition() {
        position = 0
    }
}
