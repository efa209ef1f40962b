/*
 * Pairs share items with content-action items, which default to empty.
 */
package feed.actions

data class SharingData(
    val sharingItems: List<SharingItem>,
    val contentInteractions: List<SharingItem> = emptyList(),
)
