/*
 * Helpers for MIME type strings that widen a bare top-level type to a wildcard and classify types
 * by substring or exact match.
 */
package mimetypes

object MimeTypes {

    @JvmStatic
    fun toWildcard(mimeType: String): String {
        return when (mimeType) {
            "text", "video", "image" -> "$mimeType/*"
            else -> mimeType
        }
    }

    @JvmStatic
    fun isImage(mimeType: String) = mimeType.contains("image")

    @JvmStatic
    fun isVideo(mimeType: String) = mimeType.contains("video")

    @JvmStatic
    fun isGif(mimeType: String) = mimeType == "image/gif"
}
