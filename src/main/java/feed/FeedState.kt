package feed

/**
 * What a gallery shows now: its posts, or a report page in their place (empty feed, no
 * connection: the kind is a ReportItemType). The gallery's controls follow it, e.g. the bottom
 * panel stays only over posts and reports.
 */
enum class FeedState {
    CONTENT,
    REPORT,
}
