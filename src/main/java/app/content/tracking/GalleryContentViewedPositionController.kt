package app.content.tracking

import javax.inject.Inject

/**
 * Kept by each gallery for the position of the post viewed in it, next to its content-view
 * tracking; set on the fragment by the gallery injector.
 */
class GalleryContentViewedPositionController @Inject constructor()
