/*
 * Holds a conversion-data outcome: success flag, elapsed ms, optional untyped data or error.
 */
package app.attribution

data class ConversionDataResponse(
    val isSuccessful: Boolean,
    val tookMs: Long,
    val conversionData: Map<String, Any>? = null,
    val errorMessage: String? = null
)
