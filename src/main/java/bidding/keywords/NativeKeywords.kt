/*
 * Holds the native keyword data under the single winnerKeywordsData field.
 */
package bidding.keywords

data class NativeKeywords(
    val winnerKeywordsData: NativeBrareRoKeywords
)
