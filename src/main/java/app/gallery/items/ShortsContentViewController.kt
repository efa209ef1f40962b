package app.gallery.items

/**
 * Marks a gallery item controller of the shorts feed: its content fills the whole page instead
 * of being sized from the content's own width and height.
 */
interface ShortsContentViewController
