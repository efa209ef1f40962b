/*
 * A Glide disk cache based on DiskLruCacheWrapper whose put catches only IllegalStateException, so
 * other exceptions still propagate. create hands it out typed as a plain DiskCache.
 */
package imageutil

import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.Key
import app.logging.Logger
import java.io.File

/**
 * Disk cache that logs a failed put instead of letting the [IllegalStateException] propagate.
 */
class LimitedDiskCache(directory: File, maxSize: Long) : DiskLruCacheWrapper(directory, maxSize) {

    override fun put(key: Key?, writer: DiskCache.Writer?) {
        try {
            super.put(key, writer)
        } catch (e: IllegalStateException) {
            // Dump the writer's field values to make the log useful
            val writerFields = StringBuilder()
            if (writer != null) {
                val fields = writer.javaClass.declaredFields
                for (field in fields) {
                    try {
                        // Reflection reads every field declared by the writer's own class, private
                        // ones included. Any field that can't be read is skipped, so the log lists
                        // only readable values, each followed by a space.
                        field.isAccessible = true
                        writerFields.append(field[writer]).append(" ")
                    } catch (ignored: Throwable) {
                    }
                }
            }
            Logger.log("Glide put exception $e on key: $key with writer: $writerFields")
        }
    }

    companion object {
        fun create(directory: File, maxSize: Long): DiskCache {
            return LimitedDiskCache(directory, maxSize)
        }
    }
}
