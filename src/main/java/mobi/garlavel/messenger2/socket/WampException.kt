package mobi.garlavel.messenger2.socket

/** An ERROR reply of the chat server to one of the app's WAMP requests. */
class WampException(message: String) : Exception(message)
