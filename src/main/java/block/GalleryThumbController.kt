package block

import mobi.garlavel.rest.content.GarlaVel

/**
 * The gallery's side of an item's thumb: told when a thumb presenter lets go of its item, so what
 * the gallery keeps for that item's thumb can be released.
 */
interface GalleryThumbController {
    fun unbindThumb(content: GarlaVel)
}
