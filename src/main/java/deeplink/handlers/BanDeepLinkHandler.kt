/*
 * Routes links whose host is ban or strike to MenuActivity with a NEW_BAN extra set to true. Both
 * hosts produce the same intent, and the rest of the URI is ignored.
 */
package deeplink.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import app.deeplink.DeepLinkParser

class BanDeepLinkHandler : DeepLinkParser {
    override fun canHandle(uri: Uri): Boolean {
        return uri.host == "ban" || uri.host == "strike"
    }

    override fun createIntent(uri: Uri, context: Context): Intent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtra("NEW_BAN", true)
        return intent
    }
}
