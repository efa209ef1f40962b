/*
 * Writes NotificationParams into Intent extras and reads them back, and derives a notification id
 * from the params. Every key is the tag plus a space and a field name. A boolean marker stored
 * under the bare tag tells readNotificationParams whether any params exist for that tag. This lets
 * one Intent hold several parameter sets under different tags. The key strings must match exactly
 * in the write and read functions, because absent keys quietly read back as defaults.
 */
package app.notifications.push

import android.content.Intent
import mobi.garlavel.notifications.channels.Channel

private fun Intent.putChannelExtra(key: String, channel: Channel) {
    putExtra(key, channel)
}

/**
 * When no channel was stored, reading returns Channel.Other() instead of null.
 */
private fun Intent.getChannelExtra(key: String): Channel {
    return getParcelableExtra(key) ?: Channel.Other()
}

/**
 * -1 is the sentinel for a missing value, so a stored -1 also reads back as null. Example: no
 * extra gives the default -1, which becomes null; a stored 1700 comes back as 1700.
 */
private fun Intent.getFeaturedShowAt(name: String): Long? {
    val featuredShowAt = getLongExtra(name, -1L)
    return if (featuredShowAt != -1L) featuredShowAt else null
}

fun Intent.writeNotificationParams(tag: String, notificationParams: NotificationParams) {
    // This marker is what readNotificationParams checks first.
    putExtra(tag, true)
    putExtra(tag + " title", notificationParams.title)
    putExtra(tag + " text", notificationParams.text)
    putExtra(tag + " dataContext", notificationParams.dataContext)
    putExtra(tag + " num", notificationParams.num)
    putChannelExtra(tag + " channel", notificationParams.channel)
    putExtra(tag + " contentId", notificationParams.contentId)
    putExtra(tag + " pushTypeId", notificationParams.pushTypeId)
    putExtra(tag + " pushCause", notificationParams.pushCause)
    putExtra(tag + " thumbUrl", notificationParams.thumbUrl)
    putExtra(tag + " issueId", notificationParams.issueId)
    putExtra(tag + " issueType", notificationParams.issueType)
    putExtra(tag + " featuredShowAt", notificationParams.featuredShowAt)
    putExtra(tag + " contextTitle", notificationParams.contextTitle)
    putExtra(tag + " textColor", notificationParams.textColor)
    putExtra(tag + " backgroundColor", notificationParams.backgroundColor)
    putExtra(tag + " sound", notificationParams.sound)
    putExtra(tag + " replaceNotification", notificationParams.replaceNotification)
    putExtra(tag + " hideOnClick", notificationParams.hideOnClick)
    putExtra(tag + " chatMessageId", notificationParams.chatMessageId)
    putExtra(tag + " chatName", notificationParams.chatName)
    putExtra(tag + " chatTitle", notificationParams.chatTitle)
    putExtra(tag + " chatSenderNick", notificationParams.chatSenderNick)
    // The actions are copied into an ArrayList because this extra needs that type. Null actions
    // stay null.
    putStringArrayListExtra(tag + " actions", notificationParams.actions?.let { ArrayList(it) })
    putExtra(tag + " maxNotifications", notificationParams.maxNotifications)
    putExtra(tag + " isFullscreen", notificationParams.isFullscreen)
    putExtra(tag + " fullscreenContextData", notificationParams.fullscreenContextData)
    putExtra(tag + " chatAppearanceData", notificationParams.chatAppearanceData)
}

/**
 * Returns null unless the tag marker is true. Missing fields fall back to defaults: null strings,
 * num 0, maxNotifications Int.MAX_VALUE, false booleans, and Channel.Other.
 */
fun Intent.readNotificationParams(tag: String): NotificationParams? {
    if (!getBooleanExtra(tag, false)) {
        return null
    }
    return NotificationParams(
        title = getStringExtra(tag + " title"),
        text = getStringExtra(tag + " text"),
        dataContext = getStringExtra(tag + " dataContext"),
        num = getIntExtra(tag + " num", 0),
        channel = getChannelExtra(tag + " channel"),
        contentId = getStringExtra(tag + " contentId"),
        pushTypeId = getStringExtra(tag + " pushTypeId"),
        pushCause = getStringExtra(tag + " pushCause"),
        thumbUrl = getStringExtra(tag + " thumbUrl"),
        issueId = getStringExtra(tag + " issueId"),
        issueType = getStringExtra(tag + " issueType"),
        featuredShowAt = getFeaturedShowAt(tag + " featuredShowAt"),
        contextTitle = getStringExtra(tag + " contextTitle"),
        textColor = getStringExtra(tag + " textColor"),
        backgroundColor = getStringExtra(tag + " backgroundColor"),
        sound = getStringExtra(tag + " sound"),
        replaceNotification = getBooleanExtra(tag + " replaceNotification", false),
        hideOnClick = getBooleanExtra(tag + " hideOnClick", false),
        chatMessageId = getStringExtra(tag + " chatMessageId"),
        chatName = getStringExtra(tag + " chatName"),
        chatTitle = getStringExtra(tag + " chatTitle"),
        chatSenderNick = getStringExtra(tag + " chatSenderNick"),
        actions = getStringArrayListExtra(tag + " actions"),
        maxNotifications = getIntExtra(tag + " maxNotifications", Int.MAX_VALUE),
        isFullscreen = getBooleanExtra(tag + " isFullscreen", false),
        fullscreenContextData = getParcelableExtra(tag + " fullscreenContextData"),
        chatAppearanceData = getParcelableExtra(tag + " chatAppearanceData")
    )
}

/**
 * Posting again with an id equal to a shown notification's id replaces that notification. The
 * branches are checked in order, so the pushTypeId rules come before the channel rules. In Kotlin,
 * a null field hashes to 0.
 */
val NotificationParams.id: Int
    get() = when {
        pushTypeId == "130" -> {
            // The two hashes are added with Int arithmetic, so a large sum wraps around rather
            // than failing.
            pushTypeId.hashCode() + contentId.hashCode()
        }
        pushTypeId == "61" -> {
            contentId.hashCode()
        }
        pushTypeId == "41" -> {
            chatMessageId.hashCode()
        }
        channel is Channel.Featured -> {
            // Example: a Featured push without replaceNotification always gets 190, so each such
            // push replaces the previous one. With replaceNotification set, pushes that have
            // different contentIds can show side by side.
            if (replaceNotification) {
                contentId.hashCode()
            } else {
                190
            }
        }
        channel is Channel.Activity -> {
            5
        }
        // Channel.Other and every unlisted channel share the id 6.
        channel is Channel.Other -> {
            6
        }
        else -> {
            6
        }
    }
