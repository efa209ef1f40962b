package app.gallery.overlay

/**
 * Source of the gallery's tutorial overlays (their views and presenters), handed to
 * [GalleryOverlayController] together with the container it shows them in.
 */
interface OverlayFactory
