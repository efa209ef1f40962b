/*
 * Deep-link handler contract: canHandle tests a URI, and createIntent builds its Intent or null.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

interface DeepLinkParser {

    fun canHandle(uri: Uri): Boolean

    fun createIntent(uri: Uri, context: Context): Intent?
}
