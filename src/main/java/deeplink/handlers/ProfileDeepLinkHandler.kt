/*
 * Handles profile links by opening the profile non-menu screen in MenuActivity, with the name
 * query parameter as payload.
 */
package deeplink.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import app.deeplink.DeepLinkParser

class ProfileDeepLinkHandler : DeepLinkParser {

    override fun canHandle(uri: Uri): Boolean {
        return uri.host == "profile"
    }

    override fun createIntent(uri: Uri, context: Context): Intent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtra("intent.nonmenu.fragment", true)
        intent.putExtra("intent.type", "intent.type.profile")
        intent.putExtra("intent.payload", getProfileName(uri))
        return intent
    }

    /**
     * Returns null when name is absent, and the extra is then stored as a null string under
     * intent.payload.
     */
    private fun getProfileName(uri: Uri): String? {
        return uri.getQueryParameter("name")
    }
}
