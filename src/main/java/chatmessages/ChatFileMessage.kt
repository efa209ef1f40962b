package chatmessages

/** Files in this package reach the file message row [chat.adapter.MediaMessage] by this name. */
typealias ChatFileMessage = chat.adapter.MediaMessage
