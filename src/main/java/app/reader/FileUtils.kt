package app.reader

import java.io.File

/**
 * The app's whole-file reads (a cached response decoded from its bytes) and the removal of cache
 * entries, file or folder.
 */
object FileUtils {

    @JvmStatic
    fun read(file: File): ByteArray = file.readBytes()

    @JvmStatic
    fun readBytes(file: File): ByteArray = file.readBytes()

    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()
}
