package co.`milavia`.bricks.nets.rest

import okhttp3.ResponseBody

/** Reads the server's error type out of the body of a failed answer. */
interface RestErrorParser<E> {

    /** The error the body carries, or null when it carries none. */
    fun parseError(body: ResponseBody?): E?
}
