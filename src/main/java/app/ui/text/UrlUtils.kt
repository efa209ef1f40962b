package app.ui.text

import android.webkit.URLUtil

/**
 * Utility methods for url manipulation.
 */
object UrlUtils {
    private const val HTTP_PREFIX = "http://"
    private const val HTTPS_PREFIX = "https://"

    /**
     * Removes protocol part (http:// or https://) from url
     *
     * @param url full url
     * @return url without protocol
     */
    @JvmStatic
    fun stripScheme(url: String): String {
        if (url.startsWith(HTTP_PREFIX)) {
            return url.substring(HTTP_PREFIX.length)
        } else if (url.startsWith(HTTPS_PREFIX)) {
            return url.substring(HTTPS_PREFIX.length)
        }
        return url
    }

    /**
     * Prepends url with https protocol scheme if needed
     *
     * @param url url without protocol part
     * @return https url
     */
    fun ensureHttps(url: String): String {
        if (url.startsWith(HTTPS_PREFIX)) {
            return url
        }
        return HTTPS_PREFIX + url
    }

    /**
     * Extracts file name from the url
     *
     * @param url url
     * @param defaultResult default result if the filename can not be extracted
     * @return filename without its extension
     */
    fun guessFileNameOr(
        url: String,
        defaultResult: String,
    ): String {
        val name: String? = URLUtil.guessFileName(url, null, null)?.substringBeforeLast('.')
        // "downloadfile" is the platform's own name for a url it cannot take a file name from.
        return if (name.isNullOrEmpty() || name == "downloadfile") defaultResult else name
    }

    /**
     * Extracts the last segment of url separated by '/'
     *
     * @param url url
     * @return last url segment
     */
    fun lastPathSegment(url: String): String {
        // With no '/' the index is -1, so the whole string is returned. A trailing '/' gives an
        // empty string.
        return url.substring(url.lastIndexOf('/') + 1)
    }
}
