package app.notifications.push

/**
 * The id a push is posted under in the status bar (with the channel id as tag). A push that asks
 * to replace the earlier one of its channel takes the channel's slot; a push about a content takes
 * that content's slot (the feed finds it again by the content id's hash when the content is read);
 * any other push gets a slot of its type, issue and message.
 */
fun NotificationParams.getNotificationHash(): Int =
    when {
        replaceNotification -> channel.id.hashCode()
        contentId != null -> contentId.hashCode()
        else -> listOf(channel.id, pushTypeId, issueId, chatMessageId).hashCode()
    }

/** The same id for callers that pass the params as an argument. */
@JvmName("notificationHashOf")
fun getNotificationHash(notificationParams: NotificationParams): Int = notificationParams.getNotificationHash()
