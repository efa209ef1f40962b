package mobi.garlavel.gallery_new

import javax.inject.Inject

/**
 * The gallery fragment's handle on what is drawn over its posts (its overlay subtitle line and
 * the covers above it); injected so that the screens built on [NewGalleryFragment] share one.
 */
class OverlayController @Inject constructor()
