/*
 * Maps menu items and auth intents to string route names, logging an error and returning "unknown"
 * when no mapping or extra exists.
 */
package app.menu2

import android.content.Intent
import app.logging.Logger
import mobi.garlavel.menu.MenuItem as MenuItem2

object MenuRouter {

    /**
     * Null and any item not listed fall to the else branch; PROFILE and ACTIONS both yield
     * "profile".
     */
    fun toRoute(menuItem: MenuItem2?): String {
        return when (menuItem) {
            MenuItem2.PROFILE -> "profile"
            MenuItem2.CHATS -> "open_chat"
            MenuItem2.MAP -> "map"
            MenuItem2.SUBSCRIPTIONS -> "subscriptions"
            MenuItem2.COLLECTIVE -> "collective"
            // FEATURED maps to the short route "ie", not to its own name.
            MenuItem2.FEATURED -> "ie"
            MenuItem2.GAMES -> "game_center"
            MenuItem2.ACTIONS -> "profile"
            else -> {
                Logger.error("unsupported menu item = ${menuItem?.name}")
                "unknown"
            }
        }
    }

    fun readAuthReason(intent: Intent): String {
        val reason = intent.getStringExtra("com.common.social.auth.AuthActivity.AUTH_REASON")
        return if (reason == null) {
            Logger.error("can't find auth reason")
            "unknown"
        } else {
            return reason
        }
    }
}
