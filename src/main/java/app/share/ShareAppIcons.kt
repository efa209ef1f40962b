/*
 * Fills in the icon of a share action from the app that would handle it. Each social network uses
 * a fixed package, SMS uses the default SMS app, and email uses the first activity that answers a
 * mailto or message/rfc822 send intent. The item is changed in place and returned. When no icon is
 * found or the action has no mapping, its existing icon is kept.
 */
package app.share

import javax.inject.Inject
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Telephony
import app.gif.AppIconLoader
import app.logging.Logger
import feed.actions.FeedAction

class ShareAppIcons @Inject constructor(private val context: Context) {

    fun loadIcon(item: FeedAction): FeedAction {
        Logger.trace()
        var icon: Drawable? = null
        when (item) {
            FeedAction.SMS -> {
                try {
                    // Looking up the default SMS package can throw SecurityException. The
                    // exception is swallowed, so the item keeps its current icon.
                    val defaultSm = Telephony.Sms.getDefaultSmsPackage(context)
                    icon = AppIconLoader.getAppIcon(context, defaultSm)
                } catch (e: SecurityException) {
                }
            }
            FeedAction.FACEBOOK -> icon = AppIconLoader.getAppIcon(context, "com.facebook.katana")
            FeedAction.TWITTER -> icon = AppIconLoader.getAppIcon(context, "com.twitter.android")
            FeedAction.FACEBOOK_MESSENGER -> icon = AppIconLoader.getAppIcon(context, "com.facebook.orca")
            FeedAction.WHATSAPP -> icon = AppIconLoader.getAppIcon(context, "com.whatsapp")
            FeedAction.INSTAGRAM -> icon = AppIconLoader.getAppIcon(context, "com.instagram.android")
            FeedAction.VK -> icon = AppIconLoader.getAppIcon(context, "com.vkontakte.android")
            FeedAction.ODNOKLASSNIKI -> icon = AppIconLoader.getAppIcon(context, "ru.ok.android")
            FeedAction.LINKED_IN -> icon = AppIconLoader.getAppIcon(context, "com.linkedin.android")
            FeedAction.EMAIL -> {
                val resolveInfo = firstEmailResolver(context)
                if (resolveInfo != null) {
                    val packageName = resolveInfo.activityInfo.packageName
                    icon = AppIconLoader.getAppIcon(context, packageName)
                }
            }
            else -> {
            }
        }
        // Only a non-null icon overwrites the item's icon, so a failed lookup never clears an icon
        // that is already set.
        if (icon != null) {
            item.icon = icon
        }
        return item
    }

    companion object {
        private val mailtoUri = Uri.parse("mailto:")

        private fun queryEmailActivities(context: Context): List<ResolveInfo> {
            val pm = context.packageManager
            // ACTION_SENDTO with a mailto URI is tried first. Only if no activity resolves does
            // the code fall back to ACTION_SEND with type message/rfc822.
            var intentMail = Intent(Intent.ACTION_SENDTO)
            intentMail.data = mailtoUri
            var activities = pm.queryIntentActivities(intentMail, 0)
            if (activities.isEmpty()) {
                intentMail = Intent(Intent.ACTION_SEND)
                intentMail.type = "message/rfc822"
                activities = pm.queryIntentActivities(intentMail, 0)
            }
            return activities
        }

        /**
         * Takes the first match in the order the package manager returns, and returns null when
         * neither query finds an activity.
         */
        private fun firstEmailResolver(context: Context): ResolveInfo? {
            val activities = queryEmailActivities(
                context
            )
            return activities.firstOrNull()
        }
    }
}
