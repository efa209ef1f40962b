package explore.deeplink

import android.net.Uri

/**
 * Resolves deeplinks into an [ExploreNavigation].
 */
interface DeeplinkParser {

    fun resolveUri(deeplink: Uri): ExploreNavigation?

    /**
     * Parses [deeplink] and resolves it via [resolveUri].
     */
    fun resolve(deeplink: String): ExploreNavigation? {
        // Uri.parse does not validate, so malformed strings still reach resolveUri.
        return resolveUri(Uri.parse(deeplink))
    }
}
