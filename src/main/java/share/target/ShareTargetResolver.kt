/*
 * Classifies where an intent will open, returning one of the labels store, browser, webview or
 * other app. URL checks come first; after that, the activities the package manager resolves for
 * the intent decide the label.
 */
package share.target

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import app.androidutil.AndroidVersion

object ShareTargetResolver {

    @JvmStatic
    fun resolveTarget(intent: Intent, context: Context): String {
        // Play Store links always open in the store
        val url = intent.data?.toString() ?: ""
        // These are substring matches, so a store URL anywhere in the data string counts. With no
        // data the empty string matches none of them.
        when {
            url.contains("market://") -> return "store"
            url.contains("https://play.google.com") -> return "store"
            url.contains("http://play.google.com") -> return "store"
        }

        // An empty result falls through every check below and ends as other app.
        val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
        // With exactly one handler, its package name alone decides the label; for example, the
        // app's own package gives webview.
        if (resolveInfos.size == 1) {
            val singleInfo = resolveInfos.first()
            return when {
                isChromeBrowser(singleInfo) -> "browser"
                isPlayStore(singleInfo) -> "store"
                isOwnApp(singleInfo) -> "webview"
                else -> "other app"
            }
        }

        // isInstantAppAvailable exists only from API 26, hence the version check. When there are
        // several handlers, an available instant app takes precedence over the browser.
        if (AndroidVersion.isOreoOrHigher() && resolveInfos.any { it.isInstantAppAvailable }) {
            return "other app"
        }

        if (resolveInfos.any { isChromeBrowser(it) }) {
            return "browser"
        }

        return "other app"
    }

    private fun isChromeBrowser(resolveInfo: ResolveInfo): Boolean {
        return resolveInfo.activityInfo.packageName == "com.android.chrome"
    }

    private fun isOwnApp(resolveInfo: ResolveInfo): Boolean {
        return resolveInfo.activityInfo.packageName.contains("mobi.garlavel")
    }

    private fun isPlayStore(resolveInfo: ResolveInfo): Boolean {
        return resolveInfo.activityInfo.packageName == "com.android.vending"
    }
}
