package feed.actions

/**
 * How a row of the share sheet looks: an action with its icon and title, a round network icon,
 * or a full-width text button; the kind is also the adapter's view type.
 */
enum class SharingItemKind(val viewType: Int) {
    ACTION(0),
    ICON(1),
    BUTTON(2);

    companion object {
        fun fromViewType(viewType: Int): SharingItemKind = entries.first { it.viewType == viewType }
    }
}

/**
 * One entry of the share sheet (a share target or a content action).
 */
sealed class SharingItem(val kind: SharingItemKind) {

    class ActionSharingItem(val action: FeedAction, kind: SharingItemKind = SharingItemKind.ACTION) : SharingItem(kind)
}
