/*
 * Contract for handling authorization failures inside an OkHttp interceptor. An implementation
 * classifies an error string as a token error or not, and can build a response for an unauthorized
 * call from the chain and the original response. ErrorResponse is the Gson-mapped error body that
 * is passed in.
 */
package net.brimeza

import okhttp3.Interceptor
import okhttp3.Response
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.IOException

interface AuthErrorHandler {
    fun isTokenError(error: String): Boolean

    /**
     * Declared to throw IOException because an implementation may proceed through the chain, which
     * does network I/O.
     */
    @Throws(IOException::class)
    fun handleUnauthorized(
        chain: Interceptor.Chain,
        originalResponse: Response,
        error: ErrorResponse
    ): Response?

    open class ErrorResponse {
        @SerializedName("status")
        private var status: Int? = null

        @SerializedName("error")
        private var message: String? = null

        @SerializedName("error_description")
        private var errorDescription: String? = null

        @SerializedName("data")
        private var data: JsonElement? = null

        // Gson fills the fields by their serialized names, and only message and data have getters.
        fun getMessage(): String? {
            return message
        }

        fun getData(): JsonElement? {
            return data
        }
    }
}
