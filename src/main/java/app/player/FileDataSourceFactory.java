/*
 * Gives media3 a DataSource.Factory whose every createDataSource() call builds a new
 * FileDataSource around the MediaCacheManager passed in at construction.
 */
package app.player;

import androidx.annotation.NonNull;
import androidx.media3.datasource.DataSource;

import app.mediacache.MediaCacheManager;

import mobi.garlavel.gallery.items.exoplayer.FileDataSource;

/**
 * Creator which uses {@link MediaCacheManager} for the new data sources
 */
public final class FileDataSourceFactory implements DataSource.Factory {

    private final MediaCacheManager cacheManager;

    public FileDataSourceFactory(MediaCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @NonNull
    @Override
    public DataSource createDataSource() {
        // A fresh source per call, all of them sharing the one cache manager.
        return new FileDataSource(cacheManager);
    }
}
