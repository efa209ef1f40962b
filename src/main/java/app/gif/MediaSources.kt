/*
 * Builds Media3 progressive media sources for playback. createMediaSource3 makes a fresh factory
 * on each call, and its data sources are ContentDataSource instances bound to the given context,
 * so the URI is read through the content resolver.
 */
package app.gif

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.ContentDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import lazyinit.Lazy
import lazyinit.LazyFactory
import androidx.media3.common.MediaItem

object MediaSources {

    private val fileSourceFactory: Lazy<ProgressiveMediaSource.Factory> = LazyFactory.create {
        ProgressiveMediaSource.Factory(FileDataSource.Factory())
    }

    @JvmStatic
    fun createMediaSource3(context: Context, uri: Uri): MediaSource {
        // The lambda serves as the DataSource.Factory, so each data source the player opens is a
        // new ContentDataSource.
        return ProgressiveMediaSource
            .Factory {
                ContentDataSource(context)
            }
            .createMediaSource(MediaItem.fromUri(uri))
    }
}
