package mobi.garlavel.messenger2.socket

/** The chat socket is not connected (or was lost), so a request could not be made. */
class ChatConnectionException(message: String = "chat connection is not active") : Exception(message)
