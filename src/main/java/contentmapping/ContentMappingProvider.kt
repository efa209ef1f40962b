package contentmapping

/**
 * The addresses of the content on screen that a banner request carries (AdMob's content mapping, put into
 * the waterfall entries' local extras by BannerWaterfactory); empty when there are none.
 */
fun interface ContentMappingProvider {
    fun getContentUrls(): List<String>
}
