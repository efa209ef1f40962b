package bidding.keywords

/**
 * Same fields as InterstitialBrareRoKeywords, but instances of the two never compare equal.
 */
data class NativeBrareRoKeywords(
    val keywords: String = "",
    val localExtras: Map<String, Any> = mapOf()
)
