package app.content.tracking

class ContentViewedPositionControllerImpl : ContentViewedPositionController {
    /**
     * Nothing in this class assigns this, so it stays null.
     */
    private var viewedPosition: Int? = null

    // The position is not stored, so getViewedPosition() keeps returning null.
    override fun markPositionViewed(adapterPosition: Int) {
    }

    override fun getViewedPosition(): Int? {
        return viewedPosition
    }
}
