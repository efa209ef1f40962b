/*
 * Holds the banner keyword data under the single winnerKeywordsData field.
 */
package bidding.keywords

data class BannerKeywords(
    val winnerKeywordsData: BannerKeywordsData
)
