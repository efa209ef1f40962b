package chat.invite

/**
 * Not a data class, so == compares instances. chatType is the raw value for ChatType.fromValue.
 */
class InAppInviteNotification(val inviterNick: String, val chatTitle: String, val chatName: String, val chatType: Int)
