package feed.actions

import javax.inject.Inject

/**
 * Lays the share targets and a post's own actions out as one sheet: the targets as round icons
 * first, then the actions as rows, with the remove-ads offer as the full-width button at the end.
 */
class ContentActionsMerger @Inject constructor() {
    fun merge(socialActions: List<FeedAction>, contentActions: List<FeedAction>): SharingData {
        val items = ArrayList<SharingItem>(socialActions.size + contentActions.size)
        socialActions.mapTo(items) { SharingItem.ActionSharingItem(it, SharingItemKind.ICON) }
        contentActions.filter { it != FeedAction.REMOVE_ADS }
            .mapTo(items) { SharingItem.ActionSharingItem(it, SharingItemKind.ACTION) }
        if (FeedAction.REMOVE_ADS in contentActions) {
            items += SharingItem.ActionSharingItem(FeedAction.REMOVE_ADS, SharingItemKind.BUTTON)
        }
        return SharingData(items)
    }
}
