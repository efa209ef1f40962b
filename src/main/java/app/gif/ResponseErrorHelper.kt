/*
 * Copies an OkHttp response with its body replaced by the given text, keeping the old body's
 * content type. Code and message default to the originals. A null errorBody leaves the copy
 * without a body.
 */
package app.gif

import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

object ResponseErrorHelper {
    fun withErrorBody(
        response: Response,
        errorBody: String?,
        code: Int = response.code,
        message: String = response.message,
    ): Response =
        response.newBuilder()
            .body(
                errorBody?.let {
                    it.toResponseBody(response.body?.contentType())
                },
            )
            .code(code)
            .message(message)
            .build()
}
