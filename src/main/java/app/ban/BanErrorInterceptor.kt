/*
 * Handles auth errors that mark a banned account: it spots them by their error text, parses the
 * ban details, publishes them to the shared ban store and then hands back a substitute response.
 */
package app.ban

import app.gif.ResponseErrorHelper
import okhttp3.Interceptor
import okhttp3.Response
import net.brimeza.AuthErrorHandler

class BanErrorInterceptor(
    private val banExtractor: BanInfoExtractor,
    private val banStore: BanStore
) : AuthErrorHandler {
    /**
     * The match is a case-insensitive substring test, so error text holding the marker in any
     * letter case counts.
     */
    override fun isTokenError(error: String): Boolean {
        return error.contains("forbidden_for_banned", true)
    }

    override fun handleUnauthorized(
        chain: Interceptor.Chain,
        originalResponse: Response,
        error: AuthErrorHandler.ErrorResponse
    ): Response? {
        // The inner return exits handleUnauthorized itself; when extraction yields null, the whole
        // method returns null and no ban is published.
        return banExtractor.extract(error)?.run {
            banStore.banSubject.onNext(this)
            // Publish the ban and hand back the response with an empty body
            return ResponseErrorHelper.withErrorBody(originalResponse, "{}", 0, "")
        }
    }
}
