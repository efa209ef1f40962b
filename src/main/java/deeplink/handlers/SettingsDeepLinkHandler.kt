/*
 * Builds the intent for settings links and picks the target by login state:
 * ProfileSettingsActivity when AuthSessionManager reports a logged-in user,
 * EmailPasswordResetActivity otherwise. Both targets get the same extras: the settings type, the
 * section query parameter as payload, a nested MenuActivity parent intent and the link's source.
 */
package deeplink.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import auth.AuthSessionManager
import com.common.main.MenuActivity
import com.common.profile.settings.common.ProfileSettingsActivity
import com.common.social.auth.login.email.reset.EmailPasswordResetActivity
import app.deeplink.DeepLinkParser

class SettingsDeepLinkHandler constructor(private val authSessionManager: AuthSessionManager) :
    DeepLinkParser {

    override fun canHandle(uri: Uri): Boolean {
        return uri.host == "settings"
    }

    override fun createIntent(uri: Uri, context: Context): Intent {
        var intent: Intent = if (authSessionManager.isLoggedIn()) {
            Intent(context, ProfileSettingsActivity::class.java)
        } else {
            Intent(context, EmailPasswordResetActivity::class.java)
        }
        // putExtra returns the same Intent, so chaining keeps one object. setFlags replaces any
        // earlier flags, leaving REORDER_TO_FRONT as the only one, so an existing instance of the
        // target is brought forward instead of a new one being stacked.
        intent = intent.putExtra("intent.nonmenu.fragment", true)
            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            .putExtra("intent.type", "intent.type.settings")
            .putExtra("intent.payload", getSection(uri))
            .putExtra("intent.parent.activity", createParentIntent(context))
            .putExtra("SETTINGS_OPENING_FROM_EXTRA", getOpenedFrom(uri))
        return intent
    }

    /**
     * This intent is nested under intent.parent.activity, and it too reorders an existing
     * MenuActivity to the front.
     */
    private fun createParentIntent(context: Context): Intent {
        return Intent(context, MenuActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    }

    // Links without an explicit source are treated as coming from SMS.
    private fun getOpenedFrom(uri: Uri): String {
        return uri.getQueryParameter("opened_from") ?: "sms"
    }

    /**
     * Null when section is absent; for example, settings?opened_from=push carries no section and
     * the source push.
     */
    private fun getSection(uri: Uri): String? {
        return uri.getQueryParameter("section")
    }
}
