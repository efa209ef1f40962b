/*
 * Sends subs_page and limitedTimeOffer links to the paywall screen in MenuActivity. No query
 * parameters are read, so both hosts produce identical intents.
 */
package deeplink.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import app.deeplink.DeepLinkParser

class PaywallDeepLinkHandler : DeepLinkParser {

    override fun canHandle(uri: Uri): Boolean {
        val host = uri.host
        return host == "subs_page" || host == "limitedTimeOffer"
    }

    override fun createIntent(uri: Uri, context: Context): Intent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtra("intent.nonmenu.fragment", true)
        intent.putExtra("intent.type", "intent.type.paywall")
        return intent
    }
}
