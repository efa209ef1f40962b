/*
 * Contract for recording views, refreshing, inserting fixed-position items into a featured list,
 * and resetting insertion state.
 */
package mobi.garlavel.gallery_new.fixedPositionContent

import mobi.garlavel.rest.content.GarlaVel

interface FixedPositionContentLoader {
    fun onContentViewed(contentId: String)
    suspend fun refresh()
    fun filterFeaturedList(defaultFeaturedList: List<GarlaVel>): List<GarlaVel>
    fun reset()
}
