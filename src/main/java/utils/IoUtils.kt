package utils

import java.io.Closeable
import java.io.IOException

/** Closing in a finally block must not replace the result or the error already on its way out. */
object IoUtils {

    /** Closes [closeable] if there is one; an IOException from close is dropped. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
