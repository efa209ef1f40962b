package app.imaging;

import pq.a_2;
import pq.c_2;

/**
 * Defines which loaded data and resources should be cached, delegating the decision to
 * individual implementations that check where the current data came from.
 *
 * @see #CACHE_ALL
 * @see #CACHE_NONE
 * @see #CACHE_DATA
 * @see #CACHE_RESOURCE
 * @see #CACHE_AUTOMATIC
 */
public abstract class CacheStrategy {

    /**
     * Caches data from remote sources, and any encoded result that did not come from the
     * resource disk cache or the memory cache.
     */
    public static final CacheStrategy CACHE_ALL =
            new CacheStrategy() {
                @Override
                public boolean isDataCacheable() {
                    return true;
                }

                @Override
                public boolean isResourceCacheable() {
                    return true;
                }

                @Override
                public boolean shouldCacheSource(a_2 dataSource) {
                    // Only REMOTE source data is written, so local files and cache reads are never
                    // stored again as data.
                    return dataSource == a_2.REMOTE;
                }

                @Override
                public boolean shouldCacheEncoded(boolean isFromAlternateCacheKey, a_2 dataSource,
                                                  c_2 encodedImageFormat) {
                    // Everything except results read back from the resource disk cache or the
                    // memory cache is encoded, so cached output is not rewritten.
                    return (dataSource != a_2.RESOURCE_DISK_CACHE
                            && dataSource != a_2.MEMORY_CACHE);
                }
            };

    /**
     * Writes nothing to cache.
     */
    public static final CacheStrategy CACHE_NONE =
            new CacheStrategy() {
                @Override
                public boolean isDataCacheable() {
                    return false;
                }

                @Override
                public boolean isResourceCacheable() {
                    return false;
                }

                @Override
                public boolean shouldCacheSource(a_2 dataSource) {
                    // Every check returns false, so no source or encoded result is ever written.
                    return false;
                }

                @Override
                public boolean shouldCacheEncoded(boolean isFromAlternateCacheKey, a_2 dataSource,
                                                  c_2 encodedImageFormat) {
                    return false;
                }
            };

    /**
     * Caches source data that did not come from the data disk cache or the memory cache.
     * Never caches encoded results.
     */
    public static final CacheStrategy CACHE_DATA =
            new CacheStrategy() {
                @Override
                public boolean isDataCacheable() {
                    return true;
                }

                @Override
                public boolean isResourceCacheable() {
                    return false;
                }

                @Override
                public boolean shouldCacheSource(a_2 dataSource) {
                    // Unlike CACHE_ALL, LOCAL data is cached too. Only data that came from the
                    // data disk cache or memory is skipped.
                    return dataSource != a_2.DATA_DISK_CACHE
                            && dataSource != a_2.MEMORY_CACHE;
                }

                @Override
                public boolean shouldCacheEncoded(boolean isFromAlternateCacheKey, a_2 dataSource,
                                                  c_2 encodedImageFormat) {
                    return false;
                }
            };

    /**
     * Caches encoded results that did not come from the resource disk cache or the memory cache.
     * Never caches source data.
     */
    public static final CacheStrategy CACHE_RESOURCE =
            new CacheStrategy() {
                @Override
                public boolean isDataCacheable() {
                    return false;
                }

                @Override
                public boolean isResourceCacheable() {
                    return true;
                }

                @Override
                public boolean shouldCacheSource(a_2 dataSource) {
                    return false;
                }

                @Override
                public boolean shouldCacheEncoded(boolean isFromAlternateCacheKey, a_2 dataSource,
                                                  c_2 encodedImageFormat) {
                    // Same exclusion as CACHE_ALL's encoded rule; what differs is that source data
                    // is never cached here.
                    return dataSource != a_2.RESOURCE_DISK_CACHE
                            && dataSource != a_2.MEMORY_CACHE;
                }
            };

    /**
     * Caches data from remote sources, and transformed results that come from local sources or
     * from the data disk cache under an alternate cache key.
     */
    public static final CacheStrategy CACHE_AUTOMATIC =
            new CacheStrategy() {
                @Override
                public boolean isDataCacheable() {
                    return true;
                }

                @Override
                public boolean isResourceCacheable() {
                    return true;
                }

                @Override
                public boolean shouldCacheSource(a_2 dataSource) {
                    // As in CACHE_ALL, only REMOTE source data is stored.
                    return dataSource == a_2.REMOTE;
                }

                @Override
                public boolean shouldCacheEncoded(boolean isFromAlternateCacheKey, a_2 dataSource,
                                                  c_2 encodedImageFormat) {
                    // Example: alternate key, DATA_DISK_CACHE and TRANSFORMED give true. REMOTE
                    // with TRANSFORMED gives false. LOCAL that is not TRANSFORMED gives false.
                    boolean isFromAlternateDataCache =
                            isFromAlternateCacheKey && dataSource == a_2.DATA_DISK_CACHE;
                    return (isFromAlternateDataCache || dataSource == a_2.LOCAL)
                            && encodedImageFormat == c_2.TRANSFORMED;
                }
            };

    public abstract boolean isDataCacheable();

    public abstract boolean isResourceCacheable();

    public abstract boolean shouldCacheSource(a_2 dataSource);

    /**
     * Among the constants here, only CACHE_AUTOMATIC reads isFromAlternateCacheKey or
     * encodedImageFormat. The others decide from dataSource alone.
     */
    public abstract boolean shouldCacheEncoded(
            boolean isFromAlternateCacheKey,
            a_2 dataSource,
            c_2 encodedImageFormat);
}
