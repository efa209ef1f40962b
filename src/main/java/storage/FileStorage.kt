package storage

import com.common.app.MainApplication
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Where downloaded bodies are kept as files: the loader saves what it fetched under the app's cache
 * directory, and the player cache puts its own directory there too.
 */
class FileStorage {

    /**
     * Writes [input] to [filePath] inside [dir] (both below the cache directory); without a path the
     * file gets a fresh name. The stream is read to its end and left open for the caller.
     */
    fun saveStream(input: InputStream, dir: String?, filePath: String?): File {
        val parent = if (dir == null) cacheDir else File(cacheDir, dir)
        parent.mkdirs()
        val file = if (filePath == null) File.createTempFile("cache", null, parent) else File(parent, filePath)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { input.copyTo(it) }
        return file
    }

    /** Writes [length] bytes of [bytes] from [offset] to a new file; no bytes, no file. */
    fun saveBytes(bytes: ByteArray?, offset: Int, length: Int): File? {
        if (bytes == null) return null
        val file = File.createTempFile("cache", null, cacheDir)
        FileOutputStream(file).use { it.write(bytes, offset, length) }
        return file
    }

    companion object {
        /** The app's cache directory (Context.getCacheDir). */
        @JvmStatic
        val cacheDir: File
            get() = MainApplication.instance.cacheDir
    }
}
