/*
 * Routes intents that reach the activity and decides what back does. onNewIntent drops repeats of
 * the last intent id through IntentIdTracker, then hands the intent either to handleIntent, which
 * tries a chat, a deep link, a shared stream and gallery info in that order, or to the menu
 * controller. The isSourceIntent flag links both paths: onNewIntent sets it, a handled deep link
 * overwrites it, saveState and restoreState carry it across recreation, and onBackPressed reads it
 * to choose between exiting and showing the feed.
 */
package app.intent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.androidutil.AndroidVersion
import app.chat.blocked.ChatFeatures
import app.chat.blocked.ChatNavigator
import app.device.DeviceInfo
import app.deeplink.DeepLinkHandler
import app.feed3.FeedTypeProvider
import app.gif.FragmentUtils
import app.logging.SoftAssertions
import app.mainmenu.MenuController
import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentScreens
import app.navigation3.PendingCommandsCheck
import app.startup3.SessionTracker
import analytics.StudioAnalyticsManager
import co.`milavia`.bricks.extras.fragment.BaseFragment
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.os.MonitorActivity
import javax.inject.Inject

class IntentRouter @Inject constructor(
    private val activity: MonitorActivity,
    private val rootNavigationController: AppFlowCoordinator,
    private val deepLinkHandler: DeepLinkHandler,
    private val menuController: MenuController,
    private val featuredController: SessionTracker,
    private val chatScreenNavigator: ChatNavigator,
    private val newChatCriterion: ChatFeatures,
    private val rootMenuItemProvider: FeedTypeProvider,
    private val processIntentController: IntentIdTracker,
    private val studioAnalyticsManager: StudioAnalyticsManager
) {

    /**
     * Starts false and becomes true on every onNewIntent call. After a handled deep link it is
     * replaced by whether the intent's package equals the activity's package name.
     */
    private var isSourceIntent = false

    /**
     * When the feature is off this returns false and leaves the extras alone. Otherwise both chat
     * extras are removed before the name is checked, so the same Intent object cannot open the
     * chat twice. A missing name still drops the title, and handleIntent carries on.
     */
    private fun handleChatIntent(intent: Intent): Boolean {
        if (!newChatCriterion.isBaseEnabled()) {
            return false
        }

        val chatName = intent.getStringExtra(ARG_CHAT_NAME)
        val chatTitle = intent.getStringExtra(ARG_CHAT_TITLE)
        intent.removeExtra(ARG_CHAT_NAME)
        intent.removeExtra(ARG_CHAT_TITLE)

        if (TextUtils.isEmpty(chatName)) {
            return false
        }

        menuController.openMenuItem(
            rootMenuItemProvider.getFeedType()
        )

        chatScreenNavigator.openChat(
            null,
            chatName,
            chatTitle,
            true
        )
        return true
    }

    /**
     * With one base fragment or none left and no screen under it on the navigator's back stack,
     * back shows the default feed instead of exiting.
     */
    private fun openRootIfLastFragment(): Boolean {
        // For example, a navigator with no pending commands and one BaseFragment opens the feed
        // and returns true. With a pending command or two BaseFragments it returns false, and
        // onBackPressed exits.
        if (!hasNavigationStack() && FragmentUtils
                .countBaseFragments(activity.supportFragmentManager) <= 1
        ) {
            menuController.openMenuItem(rootMenuItemProvider.getFeedType())
            return true
        } else {
            return false
        }
    }

    private fun hasNavigationStack(): Boolean {
        // The cast throws ClassCastException if the navigator does not implement
        // PendingCommandsCheck.
        val navigator: PendingCommandsCheck =
            rootNavigationController.getNavigator() as PendingCommandsCheck
        return navigator.hasPendingCommands()
    }

    private fun hasMultipleBaseFragments(): Boolean {
        // Counts only BaseFragment instances and stops at the second. For [BaseFragment, other,
        // BaseFragment, BaseFragment] the loop breaks at index 2 and returns true.
        var baseFragmentCount = 0
        val fragments = activity.supportFragmentManager.fragments
        val size: Int = fragments.size
        var i = 0

        while (i < size) {
            if (fragments[i]
                        is BaseFragment
            ) {
                baseFragmentCount++
            }
            if (baseFragmentCount > 1) {
                break
            }
            i++

        }
        return baseFragmentCount > 1
    }

    private fun handleIntent(intent: Intent) {
        if (handleChatIntent(intent)) {
            return
        }

        // An unhandled link clears the menu cache and leaves isSourceIntent as onNewIntent set it.
        // A handled link compares the package, which onNewIntent may have copied from an extra.
        if (intent.action == Intent.ACTION_VIEW || intent.action == ACTION_FOLLOW_LINK) {
            val handled = deepLinkHandler.handleIntent(intent)
            if (!handled) {
                menuController.clearMenuCache()
            } else {
                isSourceIntent = activity.packageName == intent.getPackage()
            }
        } else {
            // Shared content goes straight to its screen and returns before the gallery lookup, so
            // a share intent needs no gallery info.
            if (intent.action == Intent.ACTION_SEND) {
                studioAnalyticsManager.trackEntryPoint("share")
                // the typed getParcelableExtra overload is only used on newer Android versions
                val sharedUri: Uri? = if (AndroidVersion.isAndroid13OrHigher()) {
                    intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                } else {
                    intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                }
                rootNavigationController.navigateTo(
                    FragmentScreens.newSharedContentScreen(
                        uri = sharedUri,
                    )
                )
                return
            }

            // Without gallery info the intent counts as unexpected: a soft assertion is logged,
            // the feed opens, and the menu cache is cleared in a task posted through DeviceInfo
            // rather than right away.
            val monoGalleteIntent: MonoGalleryIntentInfo =
                (if (AndroidVersion.isAndroid13OrHigher()) {
                    intent.getParcelableExtra(ARG_INTENT_INFO, MonoGalleryIntentInfo::class.java)
                } else {
                    intent.getParcelableExtra<MonoGalleryIntentInfo>(ARG_INTENT_INFO)
                }) ?: run {
                    SoftAssertions.fail("try open unexpected link ${intent.data}")
                    menuController.openMenuItem(rootMenuItemProvider.getFeedType())
                    DeviceInfo.post {
                        menuController.clearMenuCache()
                    }
                    return
                }

            menuController.updateViewIfShown()
            rootNavigationController.openGallery(monoGalleteIntent)
        }
    }

    /**
     * Always returns true, so back is never passed on. The menu controller gets the first chance.
     * After that, a source intent exits only when something lies below it and otherwise shows the
     * feed; any other case lets openRootIfLastFragment show the feed or the navigator exit.
     */
    fun onBackPressed(): Boolean {
        if (menuController.onBackPressed()) {
            return true
        }
        if (isSourceIntent) {
            if (hasNavigationStack() || hasMultipleBaseFragments()) {
                rootNavigationController.exit()
            } else {
                menuController.openMenuItem(rootMenuItemProvider.getFeedType())
            }
            return true
        }
        if (!openRootIfLastFragment()) {
            rootNavigationController.exit()
            return true
        }
        return true
    }

    /**
     * A null bundle leaves the flag unchanged, and a bundle without the key sets it to false.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            isSourceIntent = getBoolean(STATE_SOURCE_INTENT_TYPE_KEY)
        }
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(STATE_SOURCE_INTENT_TYPE_KEY, isSourceIntent)
    }

    /**
     * For example, an intent with id X is processed and X is stored; redelivering id X wipes its
     * extras and opens the feed. An intent without an id never matches, so it is always processed
     * and stores null. A null intent goes straight to the feed.
     */
    fun onNewIntent(intent: Intent?) {
        isSourceIntent = true
        if (intent != null && !processIntentController.matchesLastIntentId(intent)) {
            processIntentController.setLastIntentId(
                intent.getStringExtra(INTENT_ID)
            )

            featuredController.onNewIntent(intent)

            // An explicit package is kept. Otherwise the extra supplies it, and handleIntent's
            // deep-link branch later compares it with the app's package.
            if(intent.getPackage() == null && intent.hasExtra(INTENT_PACKAGE_NAME)) {
                intent.setPackage(intent.getStringExtra(INTENT_PACKAGE_NAME))
            }
            // Only the presence of this extra matters; its value is never read.
            if (intent.hasExtra(INTENT_NONMENU_FRAGMENT)) {
                handleIntent(intent)
            } else {
                menuController.handleStartIntent(intent)
            }
        } else {
            intent?.replaceExtras(Bundle())
            menuController.openMenuItem(
                rootMenuItemProvider.getFeedType()
            )
        }
    }

    companion object {
        private const val ACTION_FOLLOW_LINK = "ACTION_FOLLOW_LINK"
        private const val STATE_SOURCE_INTENT_TYPE_KEY = "STATE_SOURCE_INTENT_TYPE_KEY"
        /**
         * Same key string that IntentIdTracker reads, so the stored id and the compared id come
         * from one extra.
         */
        private const val INTENT_ID = "intent.id"
        private const val INTENT_PACKAGE_NAME = "intent.package.name"
        private const val INTENT_NONMENU_FRAGMENT = "intent.nonmenu.fragment"
        private const val ARG_INTENT_INFO = "ARG_INTENT_INFO"
        private const val ARG_CHAT_NAME = "PARAM_CHAT_NAME"
        private const val ARG_CHAT_TITLE = "PARAM_CHAT_TITLE"
    }
}
