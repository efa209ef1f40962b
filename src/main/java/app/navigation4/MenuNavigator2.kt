/*
 * Turns a MenuItem plus an optional Bundle of extras into the screen for that menu tab. toMenu
 * reads each item's extras under fixed keys with defaults, then calls one open or toMenu method.
 * Most of these choose between the real screen and FragmentScreens.profileStubScreen based on
 * AuthSessionManager.isLoggedIn, and some also consult feature criteria. Most targets go through
 * router.newRootScreen, which resets the back stack. The two premium screens are pushed with
 * navigateTo instead, and a profile opened with gallery info is built as a two-screen chain.
 */
package app.navigation4

import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import app.ads.viewcount.ViewCountExperiment
import app.ads.viewcount.ViewCountLimiter
import app.androidutil.AndroidVersion
import app.analytics3.PaywallNavigator
import bundle.ext.BundleBuilder
import app.geo.request.GeoCriterion
import app.menu.criteria.MenuTabsCriterion
import counters.Counters2 as Counters
import mobi.garlavel.menu.MenuItem
import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import app.premium.PremiumFragmentFactory
import auth.AuthSessionManager
import co.telralio.synonix.Source
import co.telralio.subscription.common.CommonSource
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.messenger2.models.Chat
import javax.inject.Inject

class MenuNavigator2 @Inject constructor(
    private val authSessionManager: AuthSessionManager,
    private val geoCriterion: GeoCriterion,
    private val activity: AppCompatActivity,
    private val counters: Counters,
    private val newFeaturedCounterManager: ViewCountLimiter,
    private val newFeaturedCounterCriterion: ViewCountExperiment,
    private val anonCollectiveCriterion: MenuTabsCriterion,
    private val router: ScreenRouter,
    private val shortsCriterion: ShortsCriterion
) : MenuNavigator {

    /**
     * Counter used by openFeatured to decide on a forced refresh. It is the ViewCountLimiter count
     * when the experiment enables counting, and counters.unreadCount otherwise. It is read fresh
     * on each access.
     */
    private val featuredCount: Int
        get() = if (newFeaturedCounterCriterion.isCountingEnabled()) {
            newFeaturedCounterManager.count
        } else {
            counters.unreadCount
        }

    /**
     * For the restart flag, both a null bundle and a missing key give true. getBoolean's default
     * covers the missing key, and the elvis covers null args. So calling with no args means
     * restart.
     */
    override fun toMenu(menuItem: MenuItem, args: Bundle?) {
        when (menuItem) {
            MenuItem.FEATURED -> openFeatured(
                args?.getBoolean("intent.restart_fragment", true) ?: true,
                args?.getString("mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID"),
                args?.parcelable("ARG_INTENT_INFO_FEATURED")
            )

            MenuItem.COLLECTIVE -> openCollective(
                args?.getBoolean("intent.restart_fragment", true) ?: true,
                args?.getString("mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID")
            )

            MenuItem.SUBSCRIPTIONS -> openSubscriptions(
                args?.getBoolean("intent.restart_fragment", true) ?: true
            )

            MenuItem.EXPLORE -> openExplore()
            // Gallery info under "intent.start_data" takes precedence. When present, the profile
            // opens with the gallery stacked on it, and the isNeedToOpenNews flag is ignored.
            MenuItem.PROFILE -> {
                val galleryIntentInfo: MonoGalleryIntentInfo? =
                    args?.parcelable("intent.start_data")
                if (galleryIntentInfo != null) {
                    openProfileWithInfo(galleryIntentInfo)
                } else {
                    toMenuProfile(
                        args?.getBoolean("profile.OwnProfileFragment.isNeedToOpenNews", false)
                            ?: false
                    )
                }
            }

            // Any of these may be null; toMenuChat decides between the chat list and a single
            // chat.
            MenuItem.CHATS -> toMenuChat(
                args?.parcelable("PARAM_CHAT"),
                args?.getString("PARAM_CHAT_NAME"),
                args?.getString("PARAM_CHAT_TITLE")
            )

            MenuItem.MAP -> toMenuMap(
                args?.getBoolean("PARAM_SHOW_REQUESTS_ON_START", false) ?: false
            )

            // Both items need a ZenmeLin under "intent.start_data". Null args or a missing key
            // throw a NullPointerException from the !!.
            MenuItem.CHANNEL_FEED, MenuItem.SHUFFLE -> openZenmeLin(args?.parcelable<ZenmeLin>("intent.start_data")!!)
            // All three items lead to the same paywall screen and differ only in the content id
            // passed along.
            MenuItem.PREMIUM, MenuItem.LTO, MenuItem.TRIAL -> openPremium(args?.getString("mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID"))
            MenuItem.MY_PREMIUM -> openSynoNix()
            // Without an "opened_from" value, including when args is null, the source is "menu".
            MenuItem.GAMES -> openGames(args?.getString("opened_from") ?: "menu")
            MenuItem.ACTIONS -> openActions()
        }
    }

    fun openZenmeLin(feed: ZenmeLin) {
        router.newRootScreen(FragmentScreens.zenmeLinScreen(feed))
    }

    /**
     * Anonymous users still reach the collective screen when MenuTabsCriterion reports it
     * available. The screen receives the negation of restartFragment, so restartFragment true
     * passes false.
     */
    fun openCollective(restartFragment: Boolean, contentId: String?) {
        val screens = if (authSessionManager.isLoggedIn() || anonCollectiveCriterion.isAvailable()) {
            FragmentScreens.collectiveScreen(restartFragment.not(), contentId)
        } else {
            FragmentScreens.profileStubScreen(MenuItem.COLLECTIVE)
        }
        router.newRootScreen(screens)
    }

    /**
     * With the shorts feature on, Explore shows exploreStubScreen; otherwise it shows
     * zenvoRixScreen.
     */
    fun openExplore() {
        val screen =
            if (shortsCriterion.isEnabled) FragmentScreens.exploreStubScreen() else FragmentScreens.zenvoRixScreen()
        router.newRootScreen(screen)
    }

    /**
     * With shorts enabled, forceRefresh is simply !restartFragment. Otherwise it also needs
     * featuredCount to be zero. For example, count 0 with restart false gives true; count 3 with
     * restart false gives false; restart true always gives false.
     */
    fun openFeatured(restartFragment: Boolean, contentId: String?, intentInfo: MonoGalleryIntentInfo?) {
        val forceRefresh =
            if (shortsCriterion.isEnabled) restartFragment.not() else featuredCount == 0 && !restartFragment
        router.newRootScreen(
            FragmentScreens.featuredScreen(
                forceRefresh,
                restartFragment,
                contentId,
                intentInfo
            )
        )
    }

    /**
     * For anonymous users, openedFrom goes into the stub's bundle under the same "opened_from" key
     * that toMenu reads.
     */
    fun openGames(openedFrom: String) {
        val screen = if (authSessionManager.isLoggedIn()) {
            FragmentScreens.delegatedWithArgScreen(openedFrom)
        } else {
            FragmentScreens.profileStubScreen(
                MenuItem.GAMES,
                BundleBuilder.bundleOf(Pair("opened_from", openedFrom))
            )
        }
        router.newRootScreen(screen)
    }

    /**
     * Login is required. forceRefresh is true only when there are no unread subscriptions and the
     * fragment is not being restarted.
     */
    fun openSubscriptions(restartFragment: Boolean) {
        val screen = if (authSessionManager.isLoggedIn()) {
            val forceRefresh = counters.unreadSubscriptionsCount == 0 && !restartFragment
            FragmentScreens.subscriptionsScreen(forceRefresh)
        } else {
            FragmentScreens.profileStubScreen(MenuItem.SUBSCRIPTIONS)
        }
        router.newRootScreen(screen)
    }

    /**
     * The when branches are checked in order, so requireSession is reached only after isLoggedIn
     * returned true. A blocked messenger shows the blocked screen before any chat is considered.
     */
    override fun toMenuChat(
        startChat: Chat?,
        startChatName: String?,
        startChatTitle: String?
    ) {
        val screen = when {
            authSessionManager.isLoggedIn().not() -> {
                FragmentScreens.profileStubScreen(MenuItem.CHATS)
            }
            authSessionManager.requireSession().isMessengerBlocked -> FragmentScreens.blockedChatScreen()
            else -> {
                // A title alone does not open a chat: with startChat and startChatName both null,
                // the list is shown even if startChatTitle is set.
                if (startChat == null && startChatName == null) {
                    FragmentScreens.chatListScreen()
                } else {
                    FragmentScreens.chatScreen(startChat, startChatName, startChatTitle, true)
                }
            }
        }
        router.newRootScreen(screen)
    }

    /**
     * Builds a fresh two-screen stack with the own profile below the gallery, so Back from the
     * gallery lands on the profile.
     */
    fun openProfileWithInfo(monoGalleryIntentInfo: MonoGalleryIntentInfo) {
        router.newRootChain(
            FragmentScreens.ownProfileScreen(authSessionManager.requireSession().userInfo, true, false),
            FragmentScreens.monoGalleryScreen(monoGalleryIntentInfo)
        )
    }

    /**
     * Both premium targets use navigateTo, pushing over the current tab instead of resetting the
     * stack.
     */
    fun openSynoNix() {
        router.navigateTo(PremiumFragmentFactory.getPremiumContainerScreen(Source.MENU))
    }

    fun openPremium(lastContentId: String?) {
        router.navigateTo(
            PaywallNavigator.getTalbeDorScreen(CommonSource.MENU, lastContentId = lastContentId)
        )
    }

    fun openActions() {
        val screen = if (authSessionManager.isLoggedIn()) {
            FragmentScreens.myActivityFeedScreen()
        } else {
            FragmentScreens.profileStubScreen(
                MenuItem.ACTIONS
            )
        }
        router.newRootScreen(screen)
    }

    override fun toMenuProfile(openNews: Boolean) {
        val screen = if (authSessionManager.isLoggedIn()) {
            FragmentScreens.ownProfileScreen(
                authSessionManager.requireSession().userInfo,
                true,
                openNews
            )
        } else {
            FragmentScreens.profileStubScreen(MenuItem.PROFILE)
        }
        router.newRootScreen(screen)
    }

    /**
     * Checks run in order: login, then the permission request, then the geo prompt. A logged-in
     * user who qualifies for both of the last two sees the intro screen.
     */
    override fun toMenuMap(showRequestsOnStart: Boolean) {
        val screen = if (authSessionManager.isLoggedIn().not()) {
            FragmentScreens.profileStubScreen(MenuItem.MAP)
        } else if (geoCriterion.shouldRequestPermission(activity)) {
            FragmentScreens.mapsIntroScreen()
        } else if (geoCriterion.shouldShowGeoPrompt(activity)) {
            FragmentScreens.mapsGeoStubScreen()
        } else {
            FragmentScreens.mapScreen(showRequestsOnStart)
        }
        router.newRootScreen(screen)
    }
}

// Uses the typed getParcelable where the platform offers it.
@Suppress("DEPRECATION")
private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
    if (AndroidVersion.isAndroid13OrHigher()) {
        // The class-typed overload is only available from Android 13.
        getParcelable(key, T::class.java)
    } else {
        // On older versions, the untyped overload is used, with its generic return inferred as T.
        getParcelable(key)
    }
