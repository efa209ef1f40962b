/*
 * Base screen for a user's profile: it inflates a layout chosen by a subclass, fills the header
 * from a User (stats, about text, external link, meme-experience badge, verified badge, background
 * color) and hosts a ViewPager of tabs plus a swipe-to-refresh. onViewCreated finds the views and
 * wires their clicks, bindProfile (an override of the parent) fills them, and onDestroyView
 * unwires and nulls them again. App-bar offset changes are posted to a main-thread handler, which
 * resizes the current tab and switches the collapsed or expanded title; the same stored offset
 * gates swipe-to-refresh. Sharing runs from the menu or share view through onShareRequested,
 * either to native sharing or to a share sheet whose choice becomes a ShareLinkContent under
 * request code 203; an OK result for that code sends a share request to the server once a profile
 * is at hand. Subclasses supply the layout, the data loading, the destination URL and the share
 * text.
 */
package mobi.garlavel.profile

import handler.WeakHandler
import app.telmevia.providers.FragmentFeatureFlags
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import toolbar.ToolbarFlipperManager
import app.text.PluralsFormatter
import co.`milavia`.bricks.views.pager.SwipeRefreshLayoutEx
import co.`milavia`.utils.android.StringUtils
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.common.profile.experience.MemeExperienceActivity
import com.common.social.share.NativeSharingController
import com.google.android.material.appbar.AppBarLayout
import de.BlurEffect
import resources.ResourceProvider
import app.files.ClipboardUtils
import app.files.DocumentFileResolver
import com.bumptech.glide.request.RequestListener
import ads3.InteractorLocator
import social.share.LinkBuilder
import social.share.ShareActionType
import feed.actions.FeedAction
import mobi.garlavel.fragment.ImagePreviewFragment
import mobi.garlavel.profile.fragments.ProfileFeedGridFragment
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.social.share.ShareLinkContent
import share.sheet.LinkShareView
import app.gif.DateFormatter
import app.gif.FragmentUtils
import app.errorreport.ErrorTracker
import com.bumptech.glide.load.DataSource
import app.profile.ProfileHeader
import app.profile.ProfileTabsAdapter
import app.logging.Assertions
import app.logging.SoftAssertions
import app.core.Intents
import navigation.DeeplinkNavigator
import r41.ExternalLinkAnalytics
import app.analytics4.AnalyticsEventSender
import app.navigation3.AppFlowCoordinator
import app.profile.experience.MemeExperienceChecker
import app.deeplink.DeepLinkRouter
import app.androidutil.AndroidVersion
import hints.ExtraLayoutSpaceHint
import lazyinit.LazyFactory
import mobi.garlavel.app.features.ShortsCriterion
import javax.inject.Inject

/**
 * Listens to its own app bar only between onResume and onPause; the other hooks (bindProfile,
 * onProfileBound, onRequestFinished, applyAvatar, loadCover) are overrides called from
 * ProfileBaseFragment.
 */
abstract class UserProfileFragment : ProfileBaseFragment(), FragmentFeatureFlags, AppBarLayout.OnOffsetChangedListener {
    @Inject
    lateinit var rootNavigationController: AppFlowCoordinator
    @Inject
    lateinit var memeExperienceCriterion: MemeExperienceChecker
    @Inject
    lateinit var resourcesProvider: ResourceProvider
    @Inject
    lateinit var innerEventsTracker: AnalyticsEventSender
    @Inject
    lateinit var deepLinkingProcessor: DeepLinkRouter
    @Inject
    lateinit var nativeSharingController: NativeSharingController
    @Inject
    lateinit var sharePopupViewController: LinkShareView
    @Inject
    lateinit var profileAppBarController: ProfileHeader
    @Inject
    lateinit var toolbarFlipperManager: ToolbarFlipperManager
    @Inject
    lateinit var shortsCriterion: ShortsCriterion
    /**
     * Set in onCreate when state is restored before a profile exists; initTabs hands it to the
     * adapter once and clears it, and onViewCreated removes stale child fragments under the
     * pager's id while it is set.
     */
    private var _restoreTabs: Boolean = false
    protected var _appBar: AppBarLayout? = null
        private set
    protected var tabsPager: ViewPager? = null
        private set
    protected var _blockView: ImageView? = null
        private set
    private var _verifiedView: ImageView? = null
    protected var _memeExperienceView: TextView? = null
        private set
    private var _subscribersView: TextView? = null
    private var _subscriptionsView: TextView? = null
    private var _featuredView: TextView? = null
    private var _totalSmilesView: TextView? = null
    private var _postsView: TextView? = null
    private var _infoContainer: ViewGroup? = null
    protected var _infoBackground: ViewGroup? = null
        private set
    protected var _descriptionView: TextView? = null
        private set
    private var _linkView: TextView? = null
    protected var _shareView: View? = null
        private set
    private var _linkIconView: ImageView? = null
    private var _backgroundLayout: View? = null
    protected var _swipeRefresh: SwipeRefreshLayoutEx? = null
        private set
    protected var tabsAdapter: ProfileTabsAdapter? = null
        private set
    /**
     * Index of the visible tab: updated by the pager listener from initTabs, written to the saved
     * state and read back in onCreate, then applied by selectCurrentTab.
     */
    protected var _selectedTab: Int = 0
    /**
     * Last vertical offset of the app bar, written at the end of each posted offset update; 0
     * means fully expanded, and childScrollUpCallback allows swipe-to-refresh only then.
     */
    protected var _currentOffset: Int = 0
        private set

    /** Read-only views of the fields above, under the names the own and other profile screens use. */
    protected val appBar: AppBarLayout? get() = _appBar
    protected val blockView: ImageView? get() = _blockView
    protected val memeExperienceView: TextView? get() = _memeExperienceView
    protected val infoBackground: ViewGroup? get() = _infoBackground
    protected val descriptionView: TextView? get() = _descriptionView
    protected val shareView: View? get() = _shareView
    protected val swipeRefresh: SwipeRefreshLayoutEx? get() = _swipeRefresh
    protected val currentOffset: Int get() = _currentOffset
    protected val selectedTabIndex: Int get() = _selectedTab
    /**
     * Single-use observer from shareWhenLoaded; kept in a field so it can remove itself and so
     * onDestroyView can remove it if the profile never arrived.
     */
    private var _pendingUserObserver: Observer<User?>? = null
    /**
     * Carries the offset updates from onOffsetChanged; its queue is cleared in onPause and
     * onDestroyView so no update runs after the views are gone.
     */
    private val _mainHandler: WeakHandler = WeakHandler(Looper.getMainLooper())
    /**
     * Rebuilds the options menu on each user change, so onPrepareOptionsMenu re-evaluates whether
     * sharing is enabled.
     */
    private val user: Observer<User?> = Observer {
        activity?.invalidateOptionsMenu()
    }
    /**
     * Pull-to-refresh: marks a refresh as required, lets the parent load the profile if it has to,
     * and reloads the subclass data only for a loaded profile that is not deleted.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        isRefreshRequired = true
        loadProfileIfNeeded()
        if (profile != null && !isDeleted) {
            loadProfileData()
        }
    }

    /**
     * Returning true tells SwipeRefreshLayout that the child can still scroll up, so the pull
     * gesture starts only while the app bar is fully expanded (offset 0).
     */
    private val childScrollUpCallback = SwipeRefreshLayout.OnChildScrollUpCallback { _, _ ->
        _currentOffset != 0
    }
    /**
     * Color for the count line of buildStatsText; secondaryColor below colors the label line.
     */
    private val primaryColor: Int by LazyFactory.create { resourcesProvider.getColor(R.color.text_icons_pure) }
    private val secondaryColor: Int by LazyFactory.create { resourcesProvider.getColor(R.color.text_icons_secondary) }
    protected val linkPlaceholder: Drawable? by LazyFactory.create { resourcesProvider.getDrawable(R.drawable.ic_link_default) }

    /**
     * Layout inflated by onCreateView; it must contain every id that onViewCreated looks up, and
     * those read with !! must be present.
     */
    protected abstract fun getLayoutResId(): Int

    /**
     * Shares at once when the profile is loaded; otherwise it records a soft assertion and
     * registers a forever-observer that shares on the first non-null User, skipping null
     * emissions, and then removes itself.
     */
    private fun shareWhenLoaded(shareType: FeedAction?) {
        val profile = profile
        if (profile == null) {
            SoftAssertions.fail("Profile mustn't be null here")
            // Share once the profile arrives, then stop listening
            _pendingUserObserver = Observer { loadedProfile ->
                if (loadedProfile == null) {
                    return@Observer
                }
                sharePublicProfile(shareType, loadedProfile)
                profileViewModel.userLiveData.removeObserver(_pendingUserObserver!!)
            }
            profileViewModel.userLiveData.observeForever(_pendingUserObserver!!)
            return
        }
        sharePublicProfile(shareType, profile)
    }

    /**
     * Applies the same color to the info container and the background layout, then runs BlurEffect
     * over both.
     */
    private fun applyBackgroundColor(color: Int) {
        if (_infoContainer != null) {
            _infoContainer!!.setBackgroundColor(color)
        }
        _backgroundLayout!!.setBackgroundColor(color)
        BlurEffect.applyTo(_infoContainer!!)
        BlurEffect.applyTo(_backgroundLayout!!)
    }

    /**
     * Count comes from the profile, with a missing profile or a negative count clamped to 0 (for
     * example -3 becomes 0), and is formatted as a plural string before being split into two
     * styled lines.
     */
    private fun updateSubscriptionsTitle() {
        val subscriptionsCount = PluralsFormatter.format(
            getResources(),
            R.plurals.users_list_subscriptions_title,
            (profile?.subscriptionsCount ?: 0).coerceAtLeast(0)
        )
        _subscriptionsView!!.setText(buildStatsText(subscriptionsCount))
    }

    /**
     * Builds share content for the chosen channel; with no web_url it only shows an error snack.
     * Each channel passes 203, the code handleActivityResult matches.
     */
    private fun shareViaIntent(shareType: FeedAction) {
        if (profile?.web_url == null) {
            snackHelper.showResource(requireActivity(), R.string.error_webapps_general)
            return
        }
        val resources: Resources = getResources()
        val text: String
        when (shareType) {
            FeedAction.WHATSAPP -> {
                val whatsAppBuilder: ShareLinkContent.TextBuilder = ShareLinkContent.TextBuilder()
                text = String.format(
                    "%s\n%s",
                    resources.getString(R.string.profile_info_foreign_share_individual_subject_android),
                    getDestinationUrl(ShareActionType.WHATSAPP)
                )
                whatsAppBuilder.setText(text)
                LinkBuilder.share(this, shareType, whatsAppBuilder.build(), 203)
            }
            FeedAction.INTENT_SEND -> {
                val intentBuilder: ShareLinkContent.IntentBuilder = ShareLinkContent.IntentBuilder()
                intentBuilder.setSubject(resources.getString(R.string.profile_info_foreign_share_individual_subject_android))
                intentBuilder.setText(
                    this.getDestinationUrl(
                        ShareActionType.INTENT_SEND
                    )
                )
                LinkBuilder.share(this, shareType, intentBuilder.build(), 203)
            }
            // Facebook, Messenger and Copy build the link from web_url through makeShareLink,
            // while the text channels ask the subclass for getDestinationUrl.
            FeedAction.FACEBOOK -> {
                val facebookBuilder: ShareLinkContent.FacebookBuilder = ShareLinkContent.FacebookBuilder()
                facebookBuilder.setText(makeShareLink(ShareActionType.FACEBOOK))
                LinkBuilder.share(this, shareType, facebookBuilder.build(), 203)
            }
            // Twitter alone uses the subclass share text rather than a URL.
            FeedAction.TWITTER -> {
                val twitterBuilder: ShareLinkContent.TwitterBuilder = ShareLinkContent.TwitterBuilder()
                twitterBuilder.setText(getShareText())
                LinkBuilder.share(this, shareType, twitterBuilder.build(), 203)
            }
            FeedAction.FACEBOOK_MESSENGER -> {
                val messengerBuilder: ShareLinkContent.MessengerBuilder = ShareLinkContent.MessengerBuilder()
                messengerBuilder.setText(makeShareLink(ShareActionType.FBMSG))
                LinkBuilder.share(this, shareType, messengerBuilder.build(), 203)
            }
            FeedAction.VK -> {
                val vkTextBuilder: ShareLinkContent.TextBuilder = ShareLinkContent.TextBuilder()
                text = String.format(
                    "%s\n%s",
                    resources.getString(R.string.profile_info_foreign_share_individual_subject_android),
                    getDestinationUrl(ShareActionType.VK)
                )
                vkTextBuilder.setText(text)
                LinkBuilder.share(this, shareType, vkTextBuilder.build(), 203)
            }
            FeedAction.ODNOKLASSNIKI -> {
                val odnoklassnikiTextBuilder: ShareLinkContent.TextBuilder = ShareLinkContent.TextBuilder()
                text = String.format(
                    "%s\n%s",
                    resources.getString(R.string.profile_info_foreign_share_individual_subject_android),
                    getDestinationUrl(ShareActionType.ODNOKLASSNIKI)
                )
                odnoklassnikiTextBuilder.setText(text)
                LinkBuilder.share(this, shareType, odnoklassnikiTextBuilder.build(), 203)
            }
            FeedAction.SMS -> {
                val smsTextBuilder: ShareLinkContent.TextBuilder = ShareLinkContent.TextBuilder()
                smsTextBuilder.setText(getDestinationUrl(ShareActionType.SMS))
                LinkBuilder.share(this, shareType, smsTextBuilder.build(), 203)
            }
            // Email puts the URL first, then a blank line, then the promo text, and also carries
            // the app link.
            FeedAction.EMAIL -> {
                val emailBuilder: ShareLinkContent.EmailBuilder = ShareLinkContent.EmailBuilder()
                emailBuilder.setAppLink(LinkBuilder.getAppLink(requireActivity()))
                text = String.format(
                    "%s\n\n%s",
                    getDestinationUrl(ShareActionType.EMAIL),
                    resources.getString(R.string.profile_info_share_promo_text)
                )
                emailBuilder.setText(text)
                LinkBuilder.share(this, shareType, emailBuilder.build(), 203)
            }
            FeedAction.LINKED_IN -> {
                val linkedInBuilder: ShareLinkContent.TextBuilder = ShareLinkContent.TextBuilder()
                linkedInBuilder.setText(getDestinationUrl(ShareActionType.LINKED_IN))
                LinkBuilder.share(this, shareType, linkedInBuilder.build(), 203)
            }
            // Copy puts the link on the clipboard and shows a confirmation; it passes no request
            // code, so handleActivityResult never sees it.
            FeedAction.COPY -> {
                ClipboardUtils.copyToClipboard(
                    requireActivity(),
                    getString(R.string.sharing_copy_profile_link_label),
                    makeShareLink(ShareActionType.COPY_LINK)
                )
                ErrorTracker.getRestLogger()
                    .showNotification(
                        requireActivity(),
                        R.string.feed_action_copy_link_success_notification,
                        0
                    )
            }
            else -> {
            }
        }
    }

    /**
     * Used to enable the share menu item and to guard the share view click, since onShareRequested
     * reads profile with !!.
     */
    private fun hasUser(): Boolean {
        return profile != null
    }

    /**
     * Does nothing once state is saved, because showing a dialog after that would throw. An
     * earlier preview under the same tag is dismissed and flushed first, so only one stays
     * attached, and the final executePendingTransactions commits the new one at once.
     */
    private fun showAvatarPreview(avatarUrl: String) {
        if (isStateSaved) {
            return
        }
        val fragmentManager: FragmentManager = getChildFragmentManager()
        val fragment: ImagePreviewFragment? =
            fragmentManager.findFragmentByTag("dialog.avatar_preview") as ImagePreviewFragment?
        if (fragment != null) {
            fragment.dismissAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
        ImagePreviewFragment.newInstance(Uri.parse(avatarUrl))
            .show(fragmentManager, "dialog.avatar_preview")
        fragmentManager.executePendingTransactions()
    }

    /**
     * Shared error for links that cannot be opened, used both directly and as the deep-link
     * router's failure callback.
     */
    private fun showFailureMessage() {
        ErrorTracker.getDataLogger()
            .showNotification(requireActivity(), R.string.error_deeplinking_malformed_link)
    }

    /**
     * Splits a formatted string at its first space into two lines: the number in bold, primary
     * color and 1.17 times size, then the label in secondary color. For "12 posts" this gives "12"
     * over "posts"; text without a space shows the whole string on both lines, since
     * substringBefore and substringAfter both return the input when the delimiter is missing.
     */
    private fun buildStatsText(text: String): Spannable {
        val stringBuilder: SpannableStringBuilder = SpannableStringBuilder()
        val s1start: Int = stringBuilder.length
        val s2start: Int
        val sizeSpan: RelativeSizeSpan = RelativeSizeSpan(1.17f)
        val colorSpan: ForegroundColorSpan = ForegroundColorSpan(primaryColor)
        val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
        val s3start: Int = stringBuilder.length
        stringBuilder.append(text.substringBefore(" "))
        stringBuilder.setSpan(boldSpan, s3start, stringBuilder.length, 17)
        stringBuilder.setSpan(colorSpan, s1start, stringBuilder.length, 17)
        stringBuilder.setSpan(sizeSpan, s1start, stringBuilder.length, 17)
        stringBuilder.append('\n')
        s2start = stringBuilder.length
        val s3sizeSpan: RelativeSizeSpan = RelativeSizeSpan(1.0f)
        val s1colorSpan: ForegroundColorSpan = ForegroundColorSpan(secondaryColor)
        val s2colorSpan3: Int = stringBuilder.length
        stringBuilder.append(text.substringAfter(" "))
        stringBuilder.setSpan(s1colorSpan, s2colorSpan3, stringBuilder.length, 17)
        stringBuilder.setSpan(s3sizeSpan, s2start, stringBuilder.length, 17)
        return stringBuilder
    }

    /**
     * When the shorts criterion is on, the profile goes to native sharing with a subject and the
     * INTENT_SEND destination URL; otherwise the link share sheet opens and the chosen channel is
     * handed to shareViaIntent.
     */
    private fun onShareRequested() {
        if (shortsCriterion.isEnabled()) {
            nativeSharingController
                .shareProfile(
                    requireActivity(),
                    profile!!.id,
                    ShareLinkContent.IntentBuilder().apply {
                        setSubject(getString(R.string.profile_info_foreign_share_individual_subject_android))
                        setText(getDestinationUrl(ShareActionType.INTENT_SEND))
                    }.build()
                )
        } else {
            sharePopupViewController.showLinkShareSheet { shareType ->
                shareViaIntent(
                    shareType
                )
            }
        }
    }

    /**
     * Called on pull-to-refresh for a loaded, non-deleted profile; subclasses load the tab content
     * there.
     */
    protected abstract fun loadProfileData(): Unit

    /**
     * Passes the profile and the own-profile flag as extras; the User has to fit an Intent extra
     * for putExtra to accept it.
     */
    private fun openMemeExperience() {
        val intent = Intent(activity, MemeExperienceActivity::class.java)
        intent.putExtra("intent.profile_experience", profile)
        intent.putExtra("intent.is_own_profile", isOwnProfile)
        startActivity(intent)
    }

    /**
     * Subclass-built URL for a given share channel; a null result is passed on to the share
     * builders as it is.
     */
    protected abstract fun getDestinationUrl(destination: ShareActionType?): String?

    private fun stopRefreshing() {
        if (_swipeRefresh != null) {
            _swipeRefresh?.finishTimedRefresh()
        }
    }

    /**
     * Text shared to Twitter.
     */
    protected abstract fun getShareText(): String

    /**
     * Requires a loaded profile; web_url is combined with the channel by LinkBuilder.makeLink.
     */
    protected fun makeShareLink(destination: ShareActionType?): String {
        return LinkBuilder.makeLink(profile!!.web_url, destination)
    }

    private fun openDeepLink(deepLink: Uri) {
        // Deep links are routed in-app and fall back to the error message; web links open
        // through an intent; anything else only shows the error.
        if (deepLinkingProcessor.isDeepLink(deepLink)) {
            deepLinkingProcessor
                .route(getActivity(), Intent("android.intent.action.VIEW", deepLink), true,
                    DeeplinkNavigator.FailureHandler(requireActivity(), ::showFailureMessage))
        } else if (DocumentFileResolver.isWebLink(deepLink)) {
            requireActivity().startActivity(Intents.createDeepLinkIntent(deepLink.toString()))
        } else {
            showFailureMessage()
        }
    }

    /**
     * Reloads only when the visible tab is a ProfileFeedGridFragment; other tab types are left
     * alone.
     */
    fun refreshCurrentTab() {
        val fragment: Fragment? = tabsAdapter?.getFragmentAt(tabsPager!!.getCurrentItem())
        if (fragment is ProfileFeedGridFragment<*, *, *>) {
            (fragment as ProfileFeedGridFragment<*, *, *>).reload()
        }
    }

    /**
     * The adapter is built once per view, while the stored tab is selected on every call so a
     * restored index is applied.
     */
    private fun initTabsIfNeeded() {
        if (tabsAdapter == null) {
            initTabs()
        }
        selectCurrentTab()
    }

    /**
     * Maps the FeedAction to the server's share type and sends it under the task tag
     * "TASK_SHARE_PROFILE".
     */
    private fun sharePublicProfile(shareType: FeedAction?, profile: User) {
        val garlavelShareType: String = LinkBuilder.shareItemToGarlavelShareType(shareType)
        GarlaVelRestRequest.Users.shareProfile<UserProfileFragment>(
            this,
            "TASK_SHARE_PROFILE",
            profile.id,
            garlavelShareType,
            null
        )
    }

    /**
     * Height is what the background layout leaves below the app bar, minus the offset. Since
     * collapsing gives a negative offset, the tab grows: 2000 - 600 - (-200) = 1600 pixels.
     */
    protected fun createTabLayoutParams(offset: Int): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(-1, _backgroundLayout!!.height - _appBar!!.height - offset, 48)
    }

    /**
     * Creates the adapter on the child fragment manager with the pending restore flag, which is
     * then cleared so a later rebuild starts fresh, and keeps _selectedTab in step with the page
     * the user picks.
     */
    protected open fun initTabs(): Unit {
        tabsAdapter = ProfileTabsAdapter(getChildFragmentManager()).also {
            it.setRestoreMode(_restoreTabs)
            _restoreTabs = false
        }
        tabsPager!!.setAdapter(tabsAdapter)
        tabsPager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                _selectedTab = position
            }
        })
    }

    /**
     * Jumps to _selectedTab without animation.
     */
    protected open fun selectCurrentTab(): Unit {
        tabsPager!!.setCurrentItem(_selectedTab, false)
    }

    /**
     * Text is set even for zero, but the view is shown only when featured is above zero; the
     * visibility check reads profile with !!, so a profile must be bound first.
     */
    protected fun updateFeatured(): Unit {
        _featuredView?.setText(
            buildStatsText(
                PluralsFormatter.format(
                    getResources(),
                    R.plurals.profile_info_featured,
                    (profile?.num?.featured ?: 0).coerceAtLeast(0)
                )
            )
        )
        _featuredView?.setVisibility(if (profile!!.num.featured > 0) 0 else 8)
    }

    /**
     * Uses only the first external link. The view is hidden when its displayUrl is null or blank,
     * and longer names are cut to 30 characters plus "...", so a 40-character URL shows as 33
     * characters.
     */
    protected open fun updateLink() {
        val link = profile?.externalLinks?.firstOrNull()
        _linkView?.setVisibility(if (link?.displayUrl.isNullOrBlank()) 8 else 0)
        if (link != null) {
            _linkView?.text = link.displayUrl?.let { displayUrl ->
                if (displayUrl.length > 30) displayUrl.substring(0, 30) + "..." else displayUrl
            }

            // The icon loads only when some text was set; on success and on failure it is made
            // visible, and on failure it keeps the placeholder. Returning false lets Glide go on
            // and set the drawable itself.
            if (_linkView?.text?.isNotEmpty() == true) {
                _linkIconView?.let({ linkIcon ->
                    Glide.with(linkIcon).load(link.iconUrl)
                        .placeholder(linkPlaceholder).error(linkPlaceholder)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                _linkIconView?.setVisibility(View.VISIBLE)
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                _linkIconView?.setVisibility(View.VISIBLE)
                                return false
                            }
                        })
                        .into(linkIcon)
                })
            }
        }
    }

    /**
     * Share is enabled only with a loaded profile and hidden entirely while the shorts criterion
     * is on, since native sharing then runs from the share view.
     */
    @ExtraLayoutSpaceHint
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val shareMenuItem: MenuItem? = menu.findItem(R.id.profileShare)
        if (shareMenuItem != null) {
            shareMenuItem.setEnabled(hasUser())
        }
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(!shortsCriterion.isEnabled())
        }
    }

    /**
     * Text is replaced only when the badge applies; otherwise the view turns INVISIBLE rather than
     * GONE, so it still takes its space in the layout.
     */
    protected open fun updateMemeExperience(): Unit {
        if (hasMemeExperience()) {
            _memeExperienceView?.let { memeExperienceView ->
                memeExperienceView.text =
                    PluralsFormatter.format(
                        getResources(),
                        R.plurals.profile_meme_xp_number_of_days,
                        profile?.memeExperience?.days ?: 0
                    )
            }
        }
        _memeExperienceView?.visibility =
            if (!hasMemeExperience()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Blocked or unavailable profiles show the block view, and a bound profile hides it again.
     */
    override fun onProfileUnavailable() {
        super.onProfileUnavailable()
        _blockView?.visibility = View.VISIBLE
    }

    override fun onProfileBound() {
        super.onProfileBound()
        _blockView?.visibility = View.GONE
    }

    /**
     * After a state restore with the profile already present, the tabs are rebuilt and the saved
     * tab selected; without a profile, bindProfile does it later.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (profile != null) {
            initTabsIfNeeded()
        }
    }

    /**
     * Enables swipe-to-refresh, which starts disabled in onViewCreated, ends any running refresh
     * and reports that the first external link was shown, with null URL and network when there is
     * none.
     */
    override fun onRequestFinished() {
        _swipeRefresh?.setEnabled(true)
        stopRefreshing()
        profile?.let { profile ->
            ExternalLinkAnalytics.trackShown(
                innerEventsTracker,
                profile.id,
                profile.externalLinks?.firstOrNull()?.url,
                profile.externalLinks?.firstOrNull()?.socialNetwork
            )
        }
    }

    /**
     * Creates tabs on the first bind only, reveals the stat views and refreshes every header part
     * from the new profile. The toolbar flipper always shows the nick, while the app bar shows a
     * capitalized "me" title for the own profile.
     */
    override fun bindProfile(profile: User, fromRestore: Boolean) {
        super.bindProfile(profile, fromRestore)
        if (tabsAdapter == null) {
            initTabs()
            selectCurrentTab()
        }
        _subscribersView!!.visibility = View.VISIBLE
        _subscriptionsView!!.visibility = View.VISIBLE
        _totalSmilesView?.visibility = View.VISIBLE
        _postsView?.visibility = View.VISIBLE

        updatePosts()
        updateSubscribers()
        updateSubscriptionsTitle()
        updateAbout()
        updateMemeExperience()
        updateSmiles()
        updateFeatured()
        updateLink()
        toolbarFlipperManager.setTitle(profile.nick)
        profileAppBarController.setTitle(
            if (isOwnProfile) StringUtils.capitalize(
                resourcesProvider.getString(R.string.profile_me_title)
            ) else profile.nick
        )
        // Background colors apply only while the shorts criterion is off.
        if (!shortsCriterion.isEnabled()) {
            var color: String? = null
            // cover_bg_color wins over the photo's bg_color. When both are empty, null is passed on.
            if (!TextUtils.isEmpty(profile.cover_bg_color)) {
                color = profile.cover_bg_color
            } else if (!TextUtils.isEmpty(profile.photoBgColor)) {
                color = profile.photoBgColor
            }
            // A null color (both fields empty) goes to resolveBackgroundColor unchanged together
            // with the fixed argument 40.
            applyBackgroundColor(DateFormatter.resolveBackgroundColor(context, color, 40))
        }
    }

    /**
     * Closes the share sheet when the screen becomes hidden so it does not stay open over other
     * content.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (!visible) {
            sharePopupViewController.dismissSheet()
        }
    }

    @ExtraLayoutSpaceHint
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Both the toolbar share item and the settings sharing item run the same share flow.
            R.id.profileShare, R.id.profileSettingsSharing -> {
                onShareRequested()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only an OK result for request code 203 continues the share. The share type is read through
     * the typed getSerializableExtra on Android 13 and later and through the older call with a
     * safe cast before that; missing data or a wrong type leaves it null, and the request still
     * goes on with null.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 203) {
            if (resultCode == Activity.RESULT_OK) {
                var shareType: FeedAction? = null
                data?.let { intent ->
                    if (AndroidVersion.isAndroid13OrHigher()) {
                        shareType =
                            intent.getSerializableExtra(
                                "INTENT_SHARE_TYPE",
                                FeedAction::class.java
                            )
                    } else {
                        @Suppress("DEPRECATION")
                        shareType = intent.getSerializableExtra("INTENT_SHARE_TYPE") as? FeedAction
                    }
                }
                shareWhenLoaded(shareType)
            }
        } else {
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Hidden when about is null or empty, otherwise shown with that text.
     */
    protected fun updateAbout(): Unit {
        _descriptionView?.let { descriptionView ->
            if (TextUtils.isEmpty(profile?.about)) {
                descriptionView.visibility = View.GONE
            } else {
                descriptionView.text = profile!!.about
                descriptionView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * After the parent applies the avatar, the verified badge follows is_verified; a bound profile
     * is required.
     */
    override fun applyAvatar(avatarUrl: String?, placeHolderColor: String?) {
        super.applyAvatar(avatarUrl, placeHolderColor)
        _verifiedView?.visibility = if (profile!!.is_verified) View.VISIBLE else View.GONE
    }

    /**
     * Fixes the flipper progress at 1.0 and hands the cover URL, which may be null, to the app bar
     * controller.
     */
    override fun loadCover(cover: String?) {
        toolbarFlipperManager.setProgress(1.0f)
        profileAppBarController.setCoverUrl(cover)
    }

    /**
     * Post count is clamped to 0 and formatted, the same way as subscribers and smiles below.
     */
    protected fun updatePosts() {
        _postsView?.let { postsView ->
            val postsCount = PluralsFormatter.format(
                getResources(),
                R.plurals.users_list_posts_title,
                (profile?.num?.total_posts ?: 0).coerceAtLeast(0)
            )
            postsView.text = buildStatsText(postsCount)
        }
    }

    /**
     * Restores the tab index; restore mode is needed only when no profile is present yet, since
     * with a profile the tabs are rebuilt in onViewStateRestored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            _selectedTab = savedInstanceState.getInt("STATE_SELECTED_TAB")
            _restoreTabs = profile == null
        }
    }

    /**
     * Subscriber count from the profile, clamped to 0 when missing or negative.
     */
    protected fun updateSubscribers(): Unit {
        _subscribersView!!.text = buildStatsText(
            PluralsFormatter.format(
                getResources(), R.plurals.users_list_subscribers_title,
                (profile?.subscribersCount ?: 0).coerceAtLeast(0)
            )
        )
    }

    /**
     * The parent's onCreateView is called for its side effects, but its result is replaced by the
     * subclass layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * totalSmilesCount is converted with toInt before clamping.
     */
    protected fun updateSmiles(): Unit {
        _totalSmilesView?.text = buildStatsText(
            PluralsFormatter.format(
                getResources(),
                R.plurals.users_list_smiles_title,
                (profile?.totalSmilesCount?.toInt() ?: 0).coerceAtLeast(0)
            )
        )
    }

    /**
     * Finds every view, wires the clicks, configures swipe-to-refresh and starts observing the
     * user. The views read with !! here and in onDestroyView must exist in each subclass layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _appBar = view.findViewById(R.id.profileAppBarLayout)
        tabsPager = view.findViewById(R.id.profileTabsContent)
        _blockView = view.findViewById(R.id.profileBlock)
        _verifiedView = view.findViewById(R.id.verifiedUser)
        _memeExperienceView = view.findViewById(R.id.profileMemeExperience)
        _postsView = view.findViewById(R.id.profilePosts)
        _subscribersView = view.findViewById(R.id.profileSubscribers)
        _subscriptionsView = view.findViewById(R.id.profileSubscriptions)
        _totalSmilesView = view.findViewById(R.id.profileTotalSmiles)
        _infoContainer = view.findViewById(R.id.profileInfoContainer)
        _infoBackground = view.findViewById(R.id.profileInfoBackground)
        _backgroundLayout = view.findViewById(R.id.layoutBackground)
        _swipeRefresh = view.findViewById(R.id.swipeRefresh)
        _featuredView = view.findViewById(R.id.profileFeatured)
        _descriptionView = view.findViewById(R.id.profileDescription)
        _linkView = view.findViewById(R.id.profileLink)
        _linkIconView = view.findViewById(R.id.profileLinkIcon)
        _shareView = view.findViewById(R.id.profileShare)
        // Subscriber and subscription lists open only once a profile is loaded, with its uid and
        // the current count.
        _subscribersView!!.setOnClickListener {
            profile?.let { profile ->
                rootNavigationController.openSubscribersList(
                    profile.uid,
                    profile.subscribersCount
                )
            }
        }
        _subscriptionsView!!.setOnClickListener {
            profile?.let { profile ->
                rootNavigationController.openSubscriptionsList(
                    profile.uid,
                    profile.subscriptionsCount
                )
            }
        }
        _memeExperienceView?.setOnClickListener { openMemeExperienceIfAvailable() }
        // Tapping the featured count starts a chat with the profile's user.
        _featuredView?.setOnClickListener {
            profile?.let { profile ->
                rootNavigationController.startChat(profile.uid, profile.nick)
            }
        }
        // Logs the click for the first external link before opening it.
        _linkView?.setOnClickListener {
            profile?.let { nonNullProfile ->
                val link = nonNullProfile.externalLinks?.firstOrNull()
                if (link != null) {
                    ExternalLinkAnalytics.trackClick(
                        innerEventsTracker,
                        profile!!.id,
                        link.url,
                        link.socialNetwork
                    )
                    val uri = Uri.parse(link.url)
                    openDeepLink(uri)
                }
            }
        }
        _shareView?.setOnClickListener { if (hasUser()) onShareRequested() }
        // Avatar preview opens only when the store-safe-mode criterion is off and the profile has
        // a non-empty avatar URL.
        avatarView!!.setOnClickListener {
            if (!storeSafeModeCriterion.isEnabled()) {
                val profileAvatar = profile?.avatarUrl
                if (!profileAvatar.isNullOrEmpty()) {
                    showAvatarPreview(profileAvatar)
                }
            }
        }
        // Drops the tab fragments kept by the child manager under the pager's id, so the adapter
        // made in restore mode does not meet them.
        if (_restoreTabs) {
            FragmentUtils.removeFragmentsWithId(tabsPager, getChildFragmentManager())
        }
        sharePopupViewController.onAttach()
        profileAppBarController.attach(view, Bundle.EMPTY)
        // Refresh stays disabled until onRequestFinished and is gated by childScrollUpCallback, so
        // a pull can start only with the app bar fully expanded.
        _swipeRefresh?.let { refresh ->
            DateFormatter.configureRefresh(refresh)
            refresh.setEnabled(false)
            refresh.setOnRefreshListener(refreshListener)
            refresh.setOnChildScrollUpCallback(childScrollUpCallback)
            refresh.setProgressViewEndTarget(
                true,
                getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_end_height)
            )
        }
        // Observed with the fragment as lifecycle owner, so onDestroyView removes it by hand to
        // keep views that are gone from being touched.
        profileViewModel.userLiveData.observe(this, user)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("STATE_SELECTED_TAB", _selectedTab)
    }

    /**
     * Work is posted to the main handler and skipped when the fragment is no longer active. The
     * tab is resized when the offset changed since the last update, or always when the current
     * grid tab is empty; the toolbar is enabled only when that grid has content.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        _mainHandler.post {
            if (!isActive) {
                return@post
            }
            Assertions.assertTrue("View was already destroyed here", isViewAlive)
            var tabsHidden = _currentOffset != verticalOffset
            val tabsAdapter = tabsAdapter
            if (tabsAdapter != null) {
                val currentFragment = tabsAdapter.getFragmentAt(tabsPager!!.getCurrentItem())
                if (currentFragment is ProfileFeedGridFragment<*, *, *>) {
                    val gridFragment = currentFragment as ProfileFeedGridFragment<*, *, *>
                    if (gridFragment.isContentEmpty()) {
                        tabsHidden = true
                    }
                    profileAppBarController.setToolbarEnabled(!gridFragment.isContentEmpty())
                }
                // Resize the current tab to the space left below the app bar
                if (tabsHidden) {
                    val layoutParams = createTabLayoutParams(verticalOffset)
                    val tab =
                        tabsAdapter.getTabAt(tabsPager!!.getCurrentItem())!!
                    tabsAdapter.setTabLayoutParams(tab, layoutParams)
                }
            }
            // The nick's mid-point in the info area's coordinates; once it reaches or goes above
            // the toolbar's bottom, the collapsed title shows. For instance 300 + 120 - 40 = 380
            // against a toolbar bottom of 400 gives -20, so the title collapses.
            val titleTranslationY: Int =
                nickView!!.getBottom() + _infoBackground!!.getTop() - nickView!!.getHeight() / 2
            if (titleTranslationY - toolbar!!.getBottom() <= 0) {
                toolbarFlipperManager.showCollapsedTitle()
            } else {
                toolbarFlipperManager.showExpandedTitle()
            }
            // Stored last, so the comparison above is always against the previous offset.
            _currentOffset = verticalOffset
        }
    }

    /**
     * Offset listening runs only while resumed; onPause removes it and drops queued updates so
     * none run while paused.
     */
    override fun onResume() {
        super.onResume()
        _appBar!!.addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        _appBar!!.removeOnOffsetChangedListener(this)
        _mainHandler.removeCallbacksAndMessages(null)
    }
    /**
     * Needs both a memeExperience on the profile and the interactor's enabled flag.
     */
    protected fun hasMemeExperience(): Boolean {
        return (profile?.memeExperience != null) && InteractorLocator.getInteractor().isEnabled
    }

    /**
     * Opening the screen also needs memeExperienceCriterion; the badge itself can be shown without
     * it.
     */
    protected open fun openMemeExperienceIfAvailable() {
        if (hasMemeExperience() && memeExperienceCriterion.isEnabled()) {
            openMemeExperience()
        }
    }

    /**
     * Stops the link icon load, removes every listener and observer, detaches the controllers,
     * clears queued offset updates and nulls the view references and the adapter, so the next view
     * builds fresh tabs. The parent is called last because the avatar view it provides is still
     * read here.
     */
    override fun onDestroyView() {
        _linkIconView?.let { linkIcon ->
            Glide.with(linkIcon).clear(linkIcon)
        }
        _swipeRefresh?.setOnRefreshListener(null)
        _swipeRefresh?.setOnChildScrollUpCallback(null)
        _subscribersView!!.setOnClickListener(null)
        _subscriptionsView!!.setOnClickListener(null)
        _memeExperienceView?.setOnClickListener(null)
        _featuredView?.setOnClickListener(null)
        avatarView!!.setOnClickListener(null)
        _linkView?.setOnClickListener(null)
        _shareView?.setOnClickListener(null)
        _appBar = null
        tabsPager = null
        _blockView = null
        _verifiedView = null
        _memeExperienceView = null
        _subscribersView = null
        _subscriptionsView = null
        _featuredView = null
        _totalSmilesView = null
        _infoContainer = null
        _infoBackground = null
        _descriptionView = null
        _linkView = null
        _shareView = null
        _linkIconView = null
        _backgroundLayout = null
        _swipeRefresh = null
        profileViewModel.userLiveData.removeObserver(user)
        _pendingUserObserver?.let { observer ->
            profileViewModel.userLiveData.removeObserver(observer)
        }
        profileAppBarController.detach()
        _mainHandler.removeCallbacksAndMessages(null)
        sharePopupViewController.detach()
        tabsAdapter = null
        super.onDestroyView()
    }

    companion object
}
