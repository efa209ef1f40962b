package sdk.internal.core

import java.io.File
import java.security.MessageDigest

/**
 * The SDK's local files (block lists, config scripts) under its files folder. A file counts as changed when its
 * content hash differs from the one noted under its key the last time it was checked.
 */
object FileUtils {
    private val hashes = mutableMapOf<String, String>()

    @JvmStatic
    fun readFile(dirPath: String, fileName: String): String = File(dirPath, fileName).readText()

    @JvmStatic
    @Synchronized
    fun isChanged(dirPath: String, fileKey: String, fileName: String): Boolean {
        val file = File(dirPath, fileName)
        if (!file.exists()) return false
        val hash = MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
        return hashes.put(fileKey, hash) != hash
    }
}
