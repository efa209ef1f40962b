// Stand-in for io.bidmachine.AppodealSetCustomCache, the hook into the BidMachine SDK's ad cache (no registry serves the
// SDK): the cache limits the app sets, kept in memory.
package io.bidmachine

object AppodealSetCustomCache {
    @JvmStatic
    var maxCacheSize = -1
        private set

    @JvmStatic
    var maxRetainCount = -1
        private set

    @JvmStatic
    fun setCustomCache(maxCacheSize: Int, maxRetainCount: Int) {
        this.maxCacheSize = maxCacheSize
        this.maxRetainCount = maxRetainCount
    }
}
