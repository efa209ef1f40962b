package p.haeg.adapters

import android.os.Looper
import android.util.Base64
import java.io.IOException
import java.util.zip.GZIPInputStream

/** Tells whether a network SDK is in the app without loading its classes where it is not. */
object ClassUtils {
    fun isClassAvailable(className: String): Boolean = try {
        Class.forName(className, false, ClassUtils::class.java.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        false
    } catch (e: LinkageError) {
        false
    }

    /** Whether the caller runs on the app's main (UI) thread, which the engine must not block. */
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Base64 [data] (a bid response or creative the SDK passed encoded) as UTF-8 text; null when it is none. */
    fun decode(data: String?): String? = data?.let {
        try {
            String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** Base64 of gzipped [data] (an ad unit or markup sent packed) as UTF-8 text; null when it is none. */
    fun decompress(data: String?): String? = data?.let {
        try {
            GZIPInputStream(Base64.decode(it, Base64.DEFAULT).inputStream()).use { stream ->
                String(stream.readBytes(), Charsets.UTF_8)
            }
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: IOException) {
            null
        }
    }
}
