package app.gif

import ce1.d0_2
import ce1.e0_2

object ResponseErrorHelper {
    /**
     * Code and message default to the response's own; the new body keeps the old content type.
     */
    fun withErrorBody(
        response: d0_2,
        errorBody: String?,
        code: Int = response.m(),
        message: String = response.v(),
    ): d0_2 =
        response.V()
            .b(
                errorBody?.let {
                    // A null errorBody passes null on instead of a body.
                    e0_2.Companion.e(it, response.d()?.contentType())
                },
            )
            .g(code)
            .m(message)
            .c()
}
