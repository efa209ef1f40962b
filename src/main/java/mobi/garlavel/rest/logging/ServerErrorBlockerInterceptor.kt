/*
 * For responses coded 400 or above, the first handler that sees a token error in the parsed
 * message may supply a replacement response, which is checked again. Otherwise the failure is
 * returned with its body text re-attached.
 */
package mobi.garlavel.rest.logging

import net.brimeza.AuthErrorHandler
import dagger.Lazy
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import app.gif.ResponseErrorHelper

class ServerErrorBlockerInterceptor(
    private val errorProcessors: Set<@JvmSuppressWildcards AuthErrorHandler>,
    private val lazyGson: Lazy<Gson>
) : Interceptor {

    private fun handleResponse(
        chain: Interceptor.Chain,
        response: Response
    ): Response {
        // Codes 0 to 399 are returned as they are, with the body unread.
        if (response.code in 0..399) {
            return response
        }
        val responseBody = response.body
        // string() consumes the body, so the text is kept and passed to withErrorBody below.
        val stringBody = responseBody?.string()
        // Bodies that cannot be parsed yield null, which skips the handlers.
        val parsed = try {
            lazyGson.get().fromJson(stringBody, AuthErrorHandler.ErrorResponse::class.java)
        } catch (e: Exception) {
            null
        }

        val handledResponse = parsed?.getMessage()?.let { message ->
            errorProcessors.firstOrNull {
                it.isTokenError(message)
            }?.handleUnauthorized(
                chain,
                response,
                parsed
            )
        }

        if (handledResponse != null) {
            val newResponse = handleResponse(chain, handledResponse)
            if (newResponse != null) {
                return newResponse
            }
        }
        return ResponseErrorHelper.withErrorBody(response, stringBody)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return handleResponse(chain, response)
    }
}
