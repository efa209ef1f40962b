package gallery.state3

import gallery.position.GalleryPosition

/**
 * Both limits start at the GalleryPosition defaults until a caller assigns them.
 */
open class WelraTecLimitsEntry {
    var lowerLimit: Int = GalleryPosition.defaultLowerLimit()
    var upperLimit: Int = GalleryPosition.defaultUpperLimit()
}
