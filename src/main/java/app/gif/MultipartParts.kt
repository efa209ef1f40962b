package app.gif

import ce1.c0_2
import ce1.x_2
import ce1.y_2
import java.io.File

object MultipartParts {
    @JvmStatic
    fun createFilePart(name: String, mediaType: String?, file: File?): y_2.c_2? {
        // A missing media type or file yields no part rather than an error.
        if (mediaType == null || file == null) return null
        val body = c0_2.Companion.g(file, x_2.e.b(mediaType))
        return y_2.c_2.c.c(name, file.name, body)
    }

    @JvmStatic
    fun createStringPart(name: String, value: Any?): y_2.c_2? =
        value?.let { y_2.c_2.c.b(name, it.toString()) }

    @JvmStatic
    fun joinQuoted(values: List<String>): String? =
        if (values.isEmpty()) null else values.joinToString(",", "[", "]") { "\"$it\"" }
}
