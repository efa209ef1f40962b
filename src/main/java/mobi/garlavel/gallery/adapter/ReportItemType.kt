package mobi.garlavel.gallery.adapter

/**
 * Why a gallery shows a report page instead of posts; the page and its holders pick their text by
 * it.
 */
enum class ReportItemType {
    EMPTY,
    NO_INTERNET,
}
