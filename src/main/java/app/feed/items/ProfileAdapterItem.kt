/*
 * Profile row data where avatarUrl and badgeUrl may be null, and subscriber and subscription
 * counts arrive as ready-made strings.
 */
package app.feed.items

import adapter.ListItem

data class ProfileAdapterItem(
    val avatarUrl: String?,
    val subscribers: String,
    val subscriptions: String,
    val nickname: String,
    val nicknameColor: Int,
    val isVerified: Boolean,
    val isExploreVisible: Boolean,
    val badgeUrl: String?,
) : ListItem
