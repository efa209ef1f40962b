/*
 * Handles tag links only while the store safe mode criterion is disabled. Such links open the tag
 * screen in MenuActivity with the name query parameter as payload.
 */
package deeplink.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import app.deeplink.DeepLinkParser
import safemode.StoreSafeModeCriterion

class StoreSafeModeTagDeepLinkHandler(private val storeSafeModeCriterion: StoreSafeModeCriterion) :
    DeepLinkParser {

    override fun canHandle(uri: Uri): Boolean {
        // The criterion is read on every call, so turning safe mode on makes tag links be refused
        // starting with the next one.
        return uri.host == "tag" && !storeSafeModeCriterion.isEnabled()
    }

    override fun createIntent(uri: Uri, context: Context): Intent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtra("intent.nonmenu.fragment", true)
        intent.putExtra("intent.payload", getTagName(uri))
        intent.putExtra("intent.type", "intent.type.tag")
        return intent
    }

    private fun getTagName(uri: Uri): String? {
        return uri.getQueryParameter("name")
    }
}
