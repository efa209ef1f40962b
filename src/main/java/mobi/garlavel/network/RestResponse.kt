package mobi.garlavel.network

/**
 * The envelope of an answer for the coroutine APIs (Kotlin *Api interfaces): the status and the
 * payload under "data"; E is the type of the answer's "error" block (Unit where none is read).
 * Error statuses do not arrive here: Retrofit throws them as HttpException.
 */
class RestResponse<T, E>(
    val status: Int = 0,
    val data: T? = null,
    val error: E? = null,
)
