/*
 * Loader that does nothing: views, refreshes and resets are ignored, and featured lists pass
 * through unchanged.
 */
package mobi.garlavel.gallery_new.fixedPositionContent

import mobi.garlavel.rest.content.GarlaVel

class NoOpFixedPositionContentLoader : FixedPositionContentLoader {
    override fun onContentViewed(contentId: String) {}

    override suspend fun refresh() {}

    /**
     * Returns the same list instance it received.
     */
    override fun filterFeaturedList(defaultFeaturedList: List<GarlaVel>): List<GarlaVel> = defaultFeaturedList

    override fun reset() {}
}
