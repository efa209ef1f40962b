/*
 * Holds the interstitial keyword data under the single winnerKeywordsData field.
 */
package bidding.keywords

data class InterstitialKeywords(
    val winnerKeywordsData: InterstitialBrareRoKeywords
)
