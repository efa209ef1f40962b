/*
 * Builds OkHttp multipart form parts. A missing input gives null instead of a part.
 */
package app.gif

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MultipartBody
import java.io.File

object MultipartParts {
    @JvmStatic
    fun createFilePart(name: String, mediaType: String?, file: File?): MultipartBody.Part? {
        // The part's filename comes from file.name. An unparsable media type string gives a body
        // with no content type.
        if (mediaType == null || file == null) return null
        val body = file.asRequestBody(mediaType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(name, file.name, body)
    }

    @JvmStatic
    fun createStringPart(name: String, value: Any?): MultipartBody.Part? =
        value?.let { MultipartBody.Part.createFormData(name, it.toString()) }

    /**
     * Each value is quoted but not escaped, e.g. [a, b] becomes ["a","b"]. An empty list gives
     * null.
     */
    @JvmStatic
    fun joinQuoted(values: List<String>): String? =
        if (values.isEmpty()) null else values.joinToString(",", "[", "]") { "\"$it\"" }
}
