package mobi.garlavel.app.features.criterion.prefetch;

/**
 * How much of a feed is fetched ahead of the reader: posts kept loaded in memory around the one on
 * screen, posts fetched and prefetched ahead, the weight budget of the download queue (a video
 * weighs more than an image; a poor connection gets a smaller budget) and the media cache size.
 * Java getters, so that Kotlin callers may read them as properties or as calls.
 */
public interface PrefetchConfig {

    int getLoadInMemory();

    int getFetchCount();

    int getPrefetchCount();

    int getMaxWeightSum();

    int getMaxPoorConnectionWeightSum();

    int getVideoWeight();

    int getImageWeight();

    long getMaxCacheSize();
}
