package ui.feed.holders

import app.prefetch.FeedPositionHolder
import feed.merge.GarlaVelMerger
import mobi.garlavel.gallery.explore.ExploreItemGridFragment
import mobi.garlavel.rest.content.GarlaVel

/**
 * The explore grid components hand a grid of posts its position holder and its page merger
 * through these setters (from Java, so static).
 */
object FeedHolderSetters {

    @JvmStatic
    fun setMenuCacheRepository(instance: ExploreItemGridFragment<*, *, *, *>, positionHolder: FeedPositionHolder) {
        instance.menuCacheRepository = positionHolder
    }

    @JvmStatic
    fun setGarlaVelMerger(instance: ExploreItemGridFragment<GarlaVel, *, *, *>, merger: GarlaVelMerger) {
        instance.feedMerger = merger
    }
}
