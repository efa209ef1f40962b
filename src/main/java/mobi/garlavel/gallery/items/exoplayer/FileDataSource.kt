package mobi.garlavel.gallery.items.exoplayer

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import app.mediacache.CacheFile
import app.mediacache.MediaCacheManager
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * The players' data source while ExoPlayer's own cache is off. A remote video is read over HTTP;
 * a file of the media cache is read from disk, and while the prefetcher is still writing it (its
 * size not final yet) a read waits for the file to grow instead of ending early, for at most
 * ten seconds without new bytes.
 */
class FileDataSource(private val cacheManager: MediaCacheManager) : BaseDataSource(false) {

    private var upstream: DataSource? = null
    private var file: RandomAccessFile? = null
    private var entry: CacheFile? = null
    private var uri: Uri? = null
    private var bytesRemaining = 0L
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        val scheme = dataSpec.uri.scheme
        if (scheme == "http" || scheme == "https") {
            return DefaultHttpDataSource.Factory().createDataSource().also { upstream = it }.open(dataSpec)
        }
        transferInitializing(dataSpec)
        val path = File(requireNotNull(dataSpec.uri.path) { "No file in ${dataSpec.uri}" })
        val cacheEntry = cacheManager.getEntry(path.name)
        entry = cacheEntry
        file = RandomAccessFile(path, "r").apply { seek(dataSpec.position) }
        bytesRemaining = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            cacheEntry != null && !cacheEntry.isSizeFinal -> C.LENGTH_UNSET.toLong()
            else -> path.length() - dataSpec.position
        }
        opened = true
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        upstream?.let { return it.read(buffer, offset, length) }
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        val input = file ?: throw IOException("Not opened")
        val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesRemaining).toInt()
        var waited = 0L
        while (true) {
            val read = input.read(buffer, offset, toRead)
            if (read > 0) {
                if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= read
                bytesTransferred(read)
                return read
            }
            // A download that stops before its final size would otherwise keep the player waiting.
            val growing = entry?.let { !it.isSizeFinal } ?: false
            if (!growing || waited >= MAX_WAIT_MS) return C.RESULT_END_OF_INPUT
            waited += WAIT_FOR_DATA_MS
            try {
                Thread.sleep(WAIT_FOR_DATA_MS)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                throw IOException(e)
            }
        }
    }

    override fun getUri(): Uri? = upstream?.uri ?: uri

    override fun close() {
        upstream?.let {
            upstream = null
            it.close()
            return
        }
        uri = null
        entry = null
        try {
            file?.close()
        } finally {
            file = null
            if (opened) {
                opened = false
                transferEnded()
            }
        }
    }

    private companion object {
        const val WAIT_FOR_DATA_MS = 20L
        const val MAX_WAIT_MS = 10_000L
    }
}
