package errors

import co.briroto.x.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.net.ssl.SSLException
import resources.ResourceProvider

/**
 * The text a screen shows for a failed request (snackbar, error command): what went wrong with
 * the connection, as [ErrorMessages] tells a failed load, or the general connection error.
 */
class ErrorToStringTransformer @Inject constructor(
    private val resourceProvider: ResourceProvider,
) : (Throwable) -> String {

    override fun invoke(error: Throwable): String = resourceProvider.getString3(
        when (error) {
            is SSLException -> R.string.error_connection_ssl_handshake_fails
            is UnknownHostException -> R.string.feed_no_internet_error
            is SocketTimeoutException -> R.string.error_connection_timeout
            else -> R.string.error_connection_general
        }
    )
}
