/*
 * Routes deep-link URIs to a fixed, ordered chain of DeepLinkParser handlers. canHandle first
 * rejects any URI whose scheme is not an app-link scheme, then asks each handler. createIntent
 * skips the scheme check and hands the URI to the first handler that accepts it.
 */
package app.deeplink

import javax.inject.Inject
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.deviceid.AppLinkConstants
import app.mainmenu.ExploreCriterion
import auth.AuthSessionManager
import deeplink.handlers.BanDeepLinkHandler
import deeplink.handlers.CommentDeepLinkHandler
import deeplink.handlers.CompilationsDeepLinkHandler
import deeplink.handlers.ContentDeepLinkHandler
import deeplink.handlers.PaywallDeepLinkHandler
import deeplink.handlers.ProfileDeepLinkHandler
import deeplink.handlers.SettingsDeepLinkHandler
import deeplink.handlers.SharerDeepLinkHandler
import deeplink.handlers.StoreSafeModeTagDeepLinkHandler
import safemode.StoreSafeModeCriterion
import studio.StudioNavigator

class CompositeDeepLinkParser(
    private val parsers: List<DeepLinkParser>,
) : DeepLinkParser {
    /**
     * List order is the dispatch priority: when two handlers accept the same URI, the one listed
     * earlier builds the intent.
     */
    @Inject constructor(
        authSessionManager: AuthSessionManager,
        zenvoRixCriterion: ExploreCriterion,
        storeSafeModeCriterion: StoreSafeModeCriterion,
        studioDeepLinkIntentProxy: StudioNavigator,
    ) : this(
        listOf(
            BanDeepLinkHandler(),
            CommentDeepLinkHandler(),
            ContentDeepLinkHandler(),
            ProfileDeepLinkHandler(),
            SharerDeepLinkHandler(studioDeepLinkIntentProxy),
            StoreSafeModeTagDeepLinkHandler(storeSafeModeCriterion),
            CompilationsDeepLinkHandler(zenvoRixCriterion),
            SettingsDeepLinkHandler(authSessionManager),
            PaywallDeepLinkHandler()
        )
    )

    override fun canHandle(uri: Uri): Boolean {
        // TextUtils.equals tolerates null, so a URI with no scheme fails this check instead of
        // throwing.
        val isAppLinkSchema = AppLinkConstants.APP_LINK_SCHEMES.any { scheme ->
            TextUtils.equals(scheme, uri.scheme)
        } || TextUtils.equals("exampleapp", uri.scheme)

        if (!isAppLinkSchema) {
            return false
        }
        return parsers.isNotEmpty() && parsers.any { parser -> parser.canHandle(uri) }
    }

    override fun createIntent(uri: Uri, context: Context): Intent? {
        // Null when no handler accepts the URI, or when the chosen handler returns null; later
        // handlers are not tried in that case.
        return parsers.firstOrNull { parser -> parser.canHandle(uri) }?.createIntent(uri, context)
    }
}
