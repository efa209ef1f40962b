package errors

import co.briroto.x.R
import co.`milavia`.bricks.nets.NetError
import net.ErrorResult
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * The message a failed content load shows the reader. Only a load that got no usable answer
 * (no connection, timeout, broken TLS or answer) has one; a server's own error answer has none
 * (0), the item's error stub tells of it.
 */
object ErrorMessages {

    @JvmStatic
    fun getMessageRes(error: ErrorResult<*>): Int {
        val netError: NetError = error.throwable ?: return 0
        return when (netError.type) {
            NetError.Type.SECURITY -> R.string.error_connection_general
            NetError.Type.CONVERSION -> R.string.error_api_response_corrupted_android
            NetError.Type.NETWORK -> when (netError.cause) {
                is SSLException -> R.string.error_connection_ssl_handshake_fails
                is UnknownHostException -> R.string.feed_no_internet_error
                is SocketTimeoutException -> R.string.error_connection_timeout
                else -> R.string.error_connection_general
            }
        }
    }
}
