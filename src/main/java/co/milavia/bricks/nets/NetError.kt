package co.milavia.bricks.nets

import com.google.gson.JsonParseException
import javax.net.ssl.SSLException

/**
 * A request that never got a usable HTTP answer (no connection, timeout, broken TLS, an answer
 * that could not be read). Kept apart from the server's own error answers so that screens can
 * offer a retry instead of showing a message; [type] tells which of these it was. It is thrown
 * as the error of a stream whose answer was not usable.
 */
class NetError @JvmOverloads constructor(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception(message, cause) {
    constructor(cause: Throwable?) : this(cause?.message, cause)

    val type: Type = when (cause) {
        is SSLException -> Type.SECURITY
        is JsonParseException -> Type.CONVERSION
        else -> Type.NETWORK
    }

    enum class Type { NETWORK, SECURITY, CONVERSION }
}
