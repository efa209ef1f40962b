package itemsrange

import app.gallery.RecyclerVisibleRange

/**
 * Tracks which gallery items are on screen; only the vertical feed tracks them
 * (GalleryFragmentModule.provideItemsRange).
 */
interface ItemsRangeController

/** The vertical feed's tracker, reading the range from the gallery's visible-range provider. */
class RealItemsRangeController(private val itemsRangeProvider: RecyclerVisibleRange) : ItemsRangeController

/** Every other feed tracks nothing. */
class NoOpItemsRangeController : ItemsRangeController
