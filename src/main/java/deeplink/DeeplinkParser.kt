/*
 * Turns deeplinks whose authority is xshorts and whose path is explore/tab/<digits> into a
 * ZenvoRixSearchTabChange carrying that number. The matcher is registered once in init with code
 * 1, and resolveUri acts only on that code. Any other uri, or a failure while parsing, yields
 * null. buildTabUri builds a string with that same authority and path.
 */
package deeplink

import android.content.UriMatcher
import android.net.Uri
import exploredeeplink.DeeplinkResolver
import explore.deeplink.ExploreNavigation
import explore.deeplink.ZenvoRixSearchTabChange
import app.logging.SoftAssertions

class DeeplinkParser : DeeplinkResolver {

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    init {
        // The # wildcard matches one path segment made only of digits, so a matched uri always
        // ends in a numeric segment.
        uriMatcher.addURI(
            "xshorts",
            "explore/tab/#",
            1
        )
    }

    override fun resolveUri(deeplink: Uri): ExploreNavigation? {
        if (uriMatcher.match(deeplink) == 1) {
            try {
                val pathSegments = deeplink.pathSegments
                // Digits alone can still overflow Int (for example 9999999999); toInt then throws,
                // the catch reports the exception, and the method returns null.
                val tabId = pathSegments[pathSegments.size - 1].toInt()
                return ZenvoRixSearchTabChange(tabId)
            } catch (e: Throwable) {
                SoftAssertions.failWithException(e)
            }
            return null
        }
        return null
    }

    companion object {

        fun buildTabUri(tabId: Int): String {
            return "local://xshorts/explore/tab/${tabId}"
        }
    }
}
