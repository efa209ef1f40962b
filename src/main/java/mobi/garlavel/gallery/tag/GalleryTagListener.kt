package mobi.garlavel.gallery.tag

/**
 * Told of tag taps in the gallery's top summary panel; SummaryFragmentController hands the
 * gallery's one to the summary fragment while attached and clears it on detach.
 */
interface GalleryTagListener
