package bidding.keywords

/**
 * Plain class, not data class, so equality compares references only.
 */
class BannerKeywordsData(
    val keywords: String = "",
    val localExtras: Map<String, Any> = mapOf()
)
