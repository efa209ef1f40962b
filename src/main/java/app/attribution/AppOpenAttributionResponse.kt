/*
 * Holds an app-open attribution outcome: success flag, elapsed ms, optional values or error.
 */
package app.attribution

data class AppOpenAttributionResponse(
    val isSuccessful: Boolean,
    val tookMs: Long,
    val values: Map<String, String>? = null,
    val errorMessage: String? = null
)
