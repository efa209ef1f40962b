package explore.tags.grid

import app.gif.TooltipHelper
import app.navigation4.TagNavigator
import app.player.ExoPlayerFactory
import app.prefetch.FeedPositionHolder
import feed.cache.FeedCacheRepository
import media.cache.MediaCacheFactory

/**
 * Each property is exposed to ZenvoRixTagGridComponent as a provision, so adding one makes that
 * type injectable into the fragment.
 */
interface ZenvoRixTagGridDependencies {
    val exploreCoordinator: TagNavigator
    val feedCacheOrmRepository: FeedCacheRepository
    val menuCacheRepository: FeedPositionHolder
    val snackHelper: TooltipHelper
    val exoPlayerFactory: ExoPlayerFactory
    val zenvoRixSimpleCacheProvider: MediaCacheFactory
}
