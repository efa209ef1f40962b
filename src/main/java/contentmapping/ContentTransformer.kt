package contentmapping

import mapping.GalleryContentMapping

/**
 * The featured feed's content mapping while the experiment is on, as the gallery module takes it.
 */
interface ContentTransformer : GalleryContentMapping
