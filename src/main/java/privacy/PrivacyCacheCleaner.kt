/*
 * Evicts the privacy status response from the OkHttp cache held by Privacy and leaves the other
 * cached entries in place.
 */
package privacy

import okhttp3.Cache
import java.io.IOException
import mobi.garlavel.rest.retrofit.GarlaVelPrivacyRequest.Privacy

object PrivacyCacheCleaner {

    // Removes the cached privacy status response from the privacy HTTP cache.
    @Throws(IOException::class)
    fun clearPrivacyStatusUrl() {
        // A null cache means nothing is cached, so the call returns without doing anything.
        val privacyHttpCache: Cache? = Privacy.privacyHttpCache
        if (privacyHttpCache != null) {
            val privacyStatusUrl = Privacy.privacyStatusUrl
            val iterator = privacyHttpCache.urls()
            while (iterator.hasNext()) {
                val cachedUrl = iterator.next()
                if (cachedUrl == privacyStatusUrl) {
                    // Removing through the urls() iterator evicts the matching cache entry. The
                    // loop then continues, so every entry with that URL is removed.
                    iterator.remove()
                }
            }
        }
    }
}
