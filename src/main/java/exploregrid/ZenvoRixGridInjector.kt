/*
 * Each setter writes one dependency into one field of the tag grid fragment and does nothing else.
 * The calls can come in any order, and a repeated call replaces the earlier value.
 */
package exploregrid

import app.explore.sections.FeedTransformer
import app.navigation4.TagNavigator
import app.playback.PlaybackScrollController
import app.player.ExoPlayerFactory
import feed.cache.FeedCacheRepository
import media.cache.MediaCacheFactory
import mobi.garlavel.explore2.ui.element.tags.fragment.grid.ZenvoRixTagGridFragment

/**
 * The explore tag grid component hands ZenvoRixTagGridFragment its pieces through these setters
 * (from Java, so static).
 */
object ZenvoRixGridInjector {

    @JvmStatic
    fun setExploreCoordinator(instance: ZenvoRixTagGridFragment, exploreCoordinator: TagNavigator) {
        instance.exploreCoordinator = exploreCoordinator
    }

    @JvmStatic
    fun setExoPlayerFactory(instance: ZenvoRixTagGridFragment, exoPlayerFactory: ExoPlayerFactory) {
        instance.exoPlayerFactory = exoPlayerFactory
    }

    /**
     * The feed cache repository goes into the fragment's field named repository.
     */
    @JvmStatic
    fun setFeedCacheOrmRepository(instance: ZenvoRixTagGridFragment, repository: FeedCacheRepository) {
        instance.repository = repository
    }

    @JvmStatic
    fun setFeedTransformer(instance: ZenvoRixTagGridFragment, transformer: FeedTransformer) {
        instance.transformer = transformer
    }

    /**
     * The playback scroll controller goes into the field named diller.
     */
    @JvmStatic
    fun setPlaybackScrollController(instance: ZenvoRixTagGridFragment, diller: PlaybackScrollController) {
        instance.diller = diller
    }

    /**
     * The media cache factory goes into the zenvoRixSimpleCacheProvider field.
     */
    @JvmStatic
    fun setZenvoRixSimpleCacheProvider(instance: ZenvoRixTagGridFragment, cacheProvider: MediaCacheFactory) {
        instance.zenvoRixSimpleCacheProvider = cacheProvider
    }
}
