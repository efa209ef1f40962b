package app.registry

import ads.autoopen.AppLeftStateController
import ads.banner.state.AdStateStore

/**
 * The start ads' app-left state, held once for the whole app by [ComponentRegistry.cacheRegistryInstance] so
 * every ad cache loader blocks and unblocks the same store.
 */
class CacheRegistry {
    val cacheAnalytics = AppLeftStateController(AdStateStore())
}
