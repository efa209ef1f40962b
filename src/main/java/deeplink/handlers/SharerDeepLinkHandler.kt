/*
 * Turns sharer links into a MenuActivity studio intent that carries the url query parameter twice:
 * as intent.payload and as the standard EXTRA_TEXT, with MIME type text/plain.
 */
package deeplink.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import app.deeplink.DeepLinkParser
import studio.StudioNavigator

class SharerDeepLinkHandler(private val intentProxy: StudioNavigator) : DeepLinkParser {

    override fun canHandle(uri: Uri): Boolean {
        return uri.host == "sharer"
    }

    override fun createIntent(uri: Uri, context: Context): Intent {
        val stringUri = getUrl(uri)
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtra("intent.payload", stringUri)
        intent.putExtra("intent.nonmenu.fragment", true)
        intent.putExtra("intent.type", "intent.type.studio")
        // Setting the type clears any data URI on the intent, and none is set here, so the link
        // travels only in the extras.
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, stringUri)
        return intent
    }

    private fun getUrl(uri: Uri): String? {
        return uri.getQueryParameter("url")
    }
}
