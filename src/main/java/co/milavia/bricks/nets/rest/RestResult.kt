package co.`milavia`.bricks.nets.rest

import co.`milavia`.bricks.nets.NetError

/**
 * The outcome of a call that a background job runs on its own thread and reads whole: the answer,
 * the server's error type of an error answer, or the network error when no usable answer came.
 * The job decides itself which of them wins.
 */
class RestResult<R, E>(
    val response: R?,
    val error: E?,
    val netError: NetError?
)
