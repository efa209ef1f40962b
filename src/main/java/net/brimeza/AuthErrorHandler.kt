package net.brimeza

import okhttp3.Interceptor
import okhttp3.Response as d0_2
import com.google.gson.JsonElement as i_2
import com.google.gson.annotations.SerializedName as c_2
import java.io.IOException

interface AuthErrorHandler {
    fun isTokenError(error: String): Boolean

    @Throws(IOException::class)
    fun handleUnauthorized(
        chain: Interceptor.Chain,
        originalResponse: d0_2,
        error: ErrorResponse
    ): d0_2?

    open class ErrorResponse {
        // No setters exist, so every field stays null unless filled from outside.
        @c_2("status")
        private var status: Int? = null

        @c_2("error")
        private var message: String? = null

        @c_2("error_description")
        private var errorDescription: String? = null

        @c_2("data")
        private var data: i_2? = null

        fun getMessage(): String? {
            return message
        }

        fun getData(): i_2? {
            return data
        }
    }
}
