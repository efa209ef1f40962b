package exploredeeplink

import android.net.Uri
import explore.deeplink.ExploreNavigation

/**
 * Turns a deep link that explore handles inside its own screen into a navigation; the links it
 * does not know give null and are opened as ordinary deep links.
 */
interface DeeplinkResolver {

    fun resolveUri(deeplink: Uri): ExploreNavigation?
}
