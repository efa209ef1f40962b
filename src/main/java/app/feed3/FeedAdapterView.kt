package app.feed3

/**
 * The common type of the views that show a feed through an adapter (the gallery's
 * [galleryview.GalleryView]); it adds nothing of its own yet.
 */
interface FeedAdapterView
