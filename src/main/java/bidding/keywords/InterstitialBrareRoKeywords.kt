/*
 * Keyword string plus local extras map, both defaulting to empty.
 */
package bidding.keywords

data class InterstitialBrareRoKeywords(
    val keywords: String = "",
    val localExtras: Map<String, Any> = mapOf()
)
