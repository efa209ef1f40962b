/*
 * Turns deep-link intents into in-app navigation. Intents from the AppsFlyer logger are handed to
 * the UI thread, and their URI is parsed into an app intent that carries an "intent.type" extra.
 * handleIntent then checks the link and dispatches on that type, with one handler for each kind of
 * screen. A handler returns true once it navigates. If the content, comment, tag or profile
 * handler finds a bad payload, it opens the default feed menu item and shows the malformed-link
 * error. Content and comment links go either to the featured menu item or straight to the gallery,
 * depending on a feature check.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import appsflyer.AppsFlyerLogger
import app.activityresult.subscribeObservable
import app.analytics3.PaywallNavigator
import app.androidutil.AndroidVersion
import app.errorreport.ErrorTracker
import app.experiments.AppFeatureChecker
import app.feed3.FeedTypeProvider
import app.features.profile.PaidSubscriptionCriterion
import app.mainmenu.MenuController
import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentScreens
import app.premium.PremiumFragmentFactory
import auth.AuthSessionManager
import bundle.ext.BundleBuilder
import co.telralio.synonix.Source
import co.telralio.subscription.common.CommonSource
import co.briroto.x.R
import compilation.CompilationLinkResolver
import mobi.garlavel.menu.MenuItem as MenuItem2
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.gallery.tag.TagParams
import mobi.garlavel.os.MonitorActivity
import app.device.DeviceInfo
import rx.DisposableUtil
import javax.inject.Inject

class DeepLinkHandler @Inject constructor(
    private val activity: MonitorActivity,
    private val rootNavigationController: AppFlowCoordinator,
    private val menuController: MenuController,
    private val deepLinkingProcessor: DeepLinkRouter,
    private val appsFlyerLogger: AppsFlyerLogger,
    private val defaultDeepLinkSchemeParser: CompositeDeepLinkParser,
    private val rootMenuItemProvider: FeedTypeProvider,
    private val deeplinkInFeaturedCriterion: AppFeatureChecker,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val authSessionManager: AuthSessionManager
) {

    init {
        // Subscribes once for each handler instance. Every intent the logger emits reaches
        // onDeepLinkIntent, and the subscription is handed to DisposableUtil together with the
        // activity.
        DisposableUtil.bindToLifecycle(
            appsFlyerLogger.deepLinkIntents().subscribeObservable(this::onDeepLinkIntent), activity
        )
    }

    private fun onDeepLinkIntent(intent: Intent) {
        DeviceInfo.runOnUiThread {
            this.handleIntentOnMain(
                intent
            )
        }
    }

    private fun handleIntentOnMain(intent: Intent) {
        this.processIntent(intent)
    }

    private fun processIntent(intent: Intent) {
        // An intent with no URI counts as malformed. If the parser returns null for a URI, nothing
        // happens: there is no navigation and no error message.
        if (intent.data != null) {
            val parsedIntent = this.defaultDeepLinkSchemeParser
                .createIntent(intent.data!!, activity.baseContext)
            if (parsedIntent != null) {
                // The parsed intent is marked as a VIEW action and given the original URI, because
                // handleIntent runs its isDeepLink check on that URI.
                this.handleIntent(parsedIntent.apply {
                    action = Intent.ACTION_VIEW
                    data = intent.data
                })
            }
        } else {
            this.showMalformedLinkError()
        }
    }

    private fun handleCommentIntent(intent: Intent): Boolean {
        // Declared var because an af_dp link may replace it below. Android 13 (API 33) added the
        // typed getParcelableExtra overload, so older versions use the untyped one.
        var contentOpenInfo =
            if (AndroidVersion.isAndroid13OrHigher()) intent.getParcelableExtra<MonoGalleryIntentInfo>(
                "intent.payload",
                MonoGalleryIntentInfo::class.java
            ) else intent.getParcelableExtra<MonoGalleryIntentInfo>("intent.payload")
        // Needs both a content id and a comment id. If either is missing, the link is reported as
        // malformed.
        if (contentOpenInfo != null && contentOpenInfo.hasContentId() && contentOpenInfo.hasCommentId()) {
            // With no URI, Uri.EMPTY has no query names, so the payload from the extra is routed
            // unchanged.
            val intentData = intent.data ?: Uri.EMPTY

            // Links with an af_dp parameter carry the content and reply ids in the query
            if (intentData.queryParameterNames.contains("af_dp")) {
                val contentId = intentData.getQueryParameter("cid")
                val replyId = intentData.getQueryParameter("reply")
                val id = intentData.getQueryParameter("id")
                // All three parameters must be non-empty before they replace the payload. For
                // example, cid=12, reply=34 and id=56 give MonoGalleryIntentInfo("12", "34", "56",
                // original open source). If reply is missing, the info from the extra is kept.
                if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(
                        replyId
                    ) && !TextUtils.isEmpty(id)
                ) {
                    contentOpenInfo = MonoGalleryIntentInfo(
                        contentId,
                        replyId,
                        id,
                        contentOpenInfo.getOpenSource()
                    )
                }
            }

            this.routeIntentInfo(contentOpenInfo)
            return true
        } else {
            this.showMalformedLinkError()
            return false
        }
    }

    /**
     * Needs only a content id; a comment id is not checked here.
     */
    private fun handleContentIntent(intent: Intent): Boolean {
        val contentOpenInfo =
            if (AndroidVersion.isAndroid13OrHigher()) intent.getParcelableExtra<MonoGalleryIntentInfo>(
                "intent.payload",
                MonoGalleryIntentInfo::class.java
            ) else intent.getParcelableExtra<MonoGalleryIntentInfo>("intent.payload")
        if (contentOpenInfo != null && contentOpenInfo.hasContentId()) {
            this.routeIntentInfo(contentOpenInfo)
            return true
        } else {
            this.showMalformedLinkError()
            return false
        }
    }

    /**
     * Matches the exact type string. Any string not listed falls through to the malformed-link
     * error below and returns false.
     */
    private fun handleDeepLinkType(intent: Intent, type: String): Boolean {
        when (type) {
            "intent.type.content" -> return this.handleContentIntent(
                intent
            )

            "intent.type.comment" -> return this.handleCommentIntent(
                intent
            )

            "intent.type.tag" -> return this.handleTagIntent(intent)
            "intent.type.profile" -> return this.handleProfileIntent(intent)
            "intent.type.explore_two" -> return this.handleExploreIntent(intent)
            "intent.type.studio" -> return this.handleStudioIntent(intent)
            "intent.type.settings" -> return this.handleSettingsIntent(
                intent
            )

            "intent.type.paywall" -> return this.handlePaywallIntent(
                intent
            )
        }

        this.showMalformedLinkError()
        return false
    }

    private fun handleExploreIntent(intent: Intent): Boolean {
        // With no payload, the Explore menu item opens. A payload is treated as a compilation
        // link.
        val payload = intent.getStringExtra("intent.payload")
        if (payload == null) {
            menuController.openMenuItem(MenuItem2.EXPLORE)
            return true
        } else {
            return this.handleCompilationLink(payload)
        }
    }

    private fun handlePaywallIntent(intent: Intent): Boolean {
        // The order of checks matters. Availability is checked first. Next, an existing subscriber
        // goes to the premium screen instead of the paywall. For everyone else, the source passed
        // to the paywall records how they arrived.
        if (!this.paidSubscriptionCriterion.isPaidSubscriptionAvailable()) {
            this.showMalformedLinkError()
            return false
        } else {
            if (this.authSessionManager.requireSession().isPremiumSubscriber()) {
                this.rootNavigationController.navigateTo(PremiumFragmentFactory.getPremiumContainerScreen(Source.DEEPLINK))
            } else if (intent.getBooleanExtra(PANEL_EXTRA, false)) {
                // When both extras are present, the element flag wins over the push notification
                // id.
                this.rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.DEEPLINK_PE))
            } else if (intent.hasExtra("mobi.garlavel.notifications.featured.PushNotificationsManager.NOTIFICATION_ID")) {
                this.rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.DEEPLINK_PUSH))
            } else {
                this.rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.DEEPLINK))
            }
            return true
        }
    }

    private fun handleProfileIntent(intent: Intent): Boolean {
        val nick = intent.getStringExtra("intent.payload")
        // TextUtils.isEmpty is also true for null, so the non-null assertion below only ever sees
        // a real nick.
        if (TextUtils.isEmpty(nick)) {
            this.showMalformedLinkError()
            return false
        } else {
            this.rootNavigationController.openProfileByNick(nick!!)
            return true
        }
    }

    private fun handleSettingsIntent(intent: Intent): Boolean {
        // The routed intent itself is launched as an activity, so its data and extras decide what
        // opens. This case is always reported as handled.
        this.activity.startActivity(intent)
        return true
    }

    private fun handleStudioIntent(intent: Intent): Boolean {
        // Always reported as handled. A missing payload passes null as the shared text.
        this.rootNavigationController.navigateTo(
            FragmentScreens.shareTextScreen(
                null,
                "text/plain",
                intent.getStringExtra("intent.payload")
            )
        )
        return true
    }

    private fun handleTagIntent(intent: Intent): Boolean {
        val tag = intent.getStringExtra("intent.payload")
        if (TextUtils.isEmpty(tag)) {
            this.showMalformedLinkError()
            return false
        } else {
            val params = TagParams.newBuilder().setTag(tag).setType(4).build()
            this.rootNavigationController.openTagGrid(params)
            return true
        }
    }

    /**
     * If the link does not resolve, this returns false without showing the malformed-link error,
     * so an Explore payload that cannot be resolved leaves the current screen as it is.
     */
    private fun handleCompilationLink(link: String): Boolean {
        val navigationInfo = CompilationLinkResolver.resolve(link)
        if (navigationInfo == null) {
            return false
        } else {
            // If no menu item is selected yet, Explore is opened first, so a menu item is selected
            // before navigating.
            if (this.menuController.currentItem == null) {
                menuController.openMenuItem(MenuItem2.EXPLORE)
            }

            this.rootNavigationController.navigateTo(navigationInfo)
            return true
        }
    }

    private fun showMalformedLinkError() {
        // Switches to the menu item that FeedTypeProvider returns, then shows the malformed-link
        // message.
        menuController.openMenuItem(this.rootMenuItemProvider.getFeedType())
        ErrorTracker.getDataLogger().showError(activity, R.string.error_deeplinking_malformed_link)
    }

    private fun openDirectly(contentOpenInfo: MonoGalleryIntentInfo) {
        this.rootNavigationController.openGallery(contentOpenInfo)
    }

    private fun showFeaturedContent(contentOpenInfo: MonoGalleryIntentInfo) {
        // The featured screen receives the whole info and, under a separate key, its content id.
        menuController.showMenuItem(
            MenuItem2.FEATURED,
            BundleBuilder.build(
                Pair(
                    "ARG_INTENT_INFO_FEATURED",
                    contentOpenInfo
                ), Pair(
                    "mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID",
                    contentOpenInfo.getContentId()
                )
            )
        )
    }

    private fun routeIntentInfo(contentOpenInfo: MonoGalleryIntentInfo) {
        // The feature check is read for each routed link. When it is on, the link shows featured
        // content; otherwise the gallery opens directly.
        if (this.deeplinkInFeaturedCriterion.isAppFeatureEnabled) {
            this.showFeaturedContent(contentOpenInfo)
        } else {
            this.openDirectly(contentOpenInfo)
        }
    }

    /**
     * Public entry point, called by processIntent and by any caller that already holds a routed
     * intent. It tracks the launch with AppsFlyer before any validation, so malformed links are
     * tracked too.
     */
    fun handleIntent(intent: Intent): Boolean {
        val type = intent.getStringExtra("intent.type")
        this.appsFlyerLogger.trackLaunch(activity)
        // Both conditions must hold: the router must accept the URI as a deep link, and the type
        // extra must be non-empty. For example, a valid URI with no type shows the error.
        if (this.deepLinkingProcessor.isDeepLink(intent.data) && type != null && type.isNotEmpty()) {
            return this.handleDeepLinkType(intent, type)
        } else {
            this.showMalformedLinkError()
            return false
        }
    }

    companion object {
        /**
         * Boolean extra read by the paywall handler. When it is true, the DEEPLINK_PE source is
         * used.
         */
        private const val PANEL_EXTRA = "FROM_DEEPLINK_ELEMENT"
    }
}
