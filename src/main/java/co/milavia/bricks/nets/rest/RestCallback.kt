package co.`milavia`.bricks.nets.rest

import co.`milavia`.bricks.nets.NetError
import target.RestTarget

/**
 * What a [RestTask] reports to its screen, in order: [onStart]; then [onSuccessResponse], or
 * [onErrorResponse]/[onNetError] followed by [onError], or [onCancel]; and last [onFinish].
 * [R] is the parsed body, [E] the server's error type.
 */
interface RestCallback<R, E, T : RestTarget> {

    fun onStart(target: T)

    fun onProgress(target: T, current: Int)

    fun onSuccessResponse(target: T, statusCode: Int, response: R)

    fun onErrorResponse(target: T, statusCode: Int, restError: E?)

    fun onNetError(target: T, error: NetError)

    fun onError(target: T)

    fun onCancel(target: T)

    fun onFinish(target: T)
}
