package co.milavia.bricks.nets

/**
 * A request that never got an HTTP answer (no connection, timeout, broken stream). Kept apart from
 * the server's own error answers so that screens can offer a retry instead of showing a message.
 */
class NetError @JvmOverloads constructor(
    val message: String?,
    val cause: Throwable? = null
) {
    constructor(cause: Throwable) : this(cause.message, cause)
}
