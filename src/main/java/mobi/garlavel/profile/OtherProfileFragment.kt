/*
 * Shows another user's profile and lets the viewer follow or unfollow, block or unblock, report
 * the user and open a direct chat with them. A user resource from UserSubscriptionManager is
 * observed through requestState, and each successful update is pushed into the view model and then
 * redrawn by the update helpers. Block and unblock requests are registered in
 * AppScopedOperationsHolder and the UI is changed at once; if the request fails, doOnError
 * restores the earlier block state. Chat creation and block results are collected in one
 * CompositeDisposable that onDestroyView clears, and onViewCreated must run before any of the view
 * fields below are used.
 */
package mobi.garlavel.profile

import app.abuse.SelectionListener
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import app.logging.SoftAssertions
import app.badges3.PaidBadgeAnimator
import app.blocked2.BlockedListChangeHelper
import app.chat.blocked.BlockedUsersPresenter
import app.chat.blocked.ChatFeatures
import app.chat.blocked.ChatListRepository
import app.chat.blocked.ChatNavigator
import analytics2.AnalyticsChatTracker
import app.chat.backend.ChatType
import app.chat.backend.ChatWampApi
import app.chat.criteria.ExperimentEnabledCriterion
import co.`milavia`.bricks.views.ButtonEx
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import co.briroto.x.R
import com.common.social.auth.AuthActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.features.VelvoNixDialogStarter
import emoji.randomEmoji
import app.gallery.HapticFeedbackHelper
import app.errorreport.ErrorTracker
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.dialog.AbuseBottomSheetDialog
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.FunCorpRestErrorException
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.TypicalRestConsumers
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.content.UserDelegate
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import navigation.NavigationHost
import navigator.showChatAccessDenied
import notifications.NotificationViewController
import operations.AppScopedOperationsHolder
import io.reactivex.rxjava3.core.Observable
import app.features.profile.PaidSubscriptionCriterion
import app.analytics3.PaywallNavigator
import app.androidutil.AndroidVersion
import app.presenter.PresenterLifecycleOwner
import app.profile.ProfileMenuFlags
import app.profile.ProfileTab
import app.profile.Retryable
import app.resource.Resource
import social.share.ShareActionType
import app.subscriptions.api.UserSubscriptionManager
import java.util.Locale
import javax.inject.Inject

class OtherProfileFragment : UserProfileFragment(), NavigationHost {
    @Inject
    lateinit var chatScreenNavigator: ChatNavigator

    @Inject
    lateinit var chatAnalyticsManager: AnalyticsChatTracker

    @Inject
    lateinit var badgeViewController: dagger.Lazy<PaidBadgeAnimator>

    @Inject
    lateinit var galleryHapticManager: HapticFeedbackHelper

    @Inject
    lateinit var paidSubscriptionCriterion: PaidSubscriptionCriterion

    @Inject
    lateinit var velvoNixDialogStarter: VelvoNixDialogStarter

    /**
     * View references are looked up in onViewCreated and may be null when the current layout lacks
     * an id; the fields that are read with !! assume both layouts contain those views.
     */
    private var blockedButton: AppCompatButton? = null
    private var subscribeButton: AppCompatButton? = null
    private var bannedButton: AppCompatButton? = null
    private var stickySubscribeButton: AppCompatButton? = null
    private var errorMessageBlock: View? = null
    private var blockedMessageBlock: View? = null
    private var reportText: TextView? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var chatButton: ButtonEx? = null
    private var stickyChatButton: ButtonEx? = null
    private var stickyButtonsContainer: ViewGroup? = null
    private var buttonsContainer: ViewGroup? = null
    private var miniSubscribeButton: TextView? = null
    private var contentLayout: FrameLayout? = null
    private var subscribedInfoText: TextView? = null
    private var avatarForeground: View? = null
    private var coordinator: View? = null
    private var emptyScrollView: NestedScrollView? = null
    private var toolbarFollowText: TextView? = null
    private var notificationBell: View? = null
    private var blockedTitle: TextView? = null
    private var blockedSubtitle: TextView? = null
    /**
     * Format strings read in onViewCreated; showUnsubscribeDialog fills the unsubscribe one with
     * the user's nick.
     */
    private var unsubscribeConfirmation: String? = null
    private var unfollowConfirmation: String? = null
    /**
     * Kept so the sheet can be dismissed when the fragment is hidden or the user is no longer
     * blocked.
     */
    private var blockedProfileDialog: BlockedProfileBottomSheetDialog? = null

    @Inject
    lateinit var profileUpdateHelper: ProfileMenuFlags

    @Inject
    lateinit var notificationViewController: NotificationViewController

    @Inject
    lateinit var blockedListChangeHelper: BlockedListChangeHelper

    @Inject
    lateinit var userSubscribesManager: UserSubscriptionManager

    @Inject
    lateinit var blockedUsersProvider: BlockedUsersPresenter

    @Inject
    lateinit var chatEnabledCriterion: ExperimentEnabledCriterion

    @Inject
    lateinit var appScopedOperationsHolder: AppScopedOperationsHolder

    @Inject
    lateinit var requestErrorConsumer: RequestErrorConsumer

    @Inject
    lateinit var newChatCriterion: ChatFeatures

    @Inject
    lateinit var chatBackendFacade: ChatWampApi

    @Inject
    lateinit var chatListManager: ChatListRepository

    /**
     * Lifecycle owner for the user resource observation: it is attached in onViewCreated before
     * anything observes through it, and detached in onDestroyView so updates stop reaching dead
     * views.
     */
    private val requestState = PresenterLifecycleOwner()
    /**
     * Holds the block, unblock and chat subscriptions. onDestroyView calls clear() rather than
     * dispose(), so the same container can take new subscriptions after the view is created again.
     */
    private val subscriptions = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Resolved on first use from resourcesProvider; updateFollowButtons uses it for the "follow"
     * toolbar text and quaternaryColor for "following".
     */
    private val primaryColor: Int by lazy {
        this.resourcesProvider.getColor(R.color.action_primary_normal)
    }

    private val quaternaryColor: Int by lazy {
        this.resourcesProvider.getColor(R.color.text_icons_quaternary)
    }

    /**
     * Given to the blocked bottom sheet; retrying repeats toggleBlock with the profile's current
     * block_type, so an unblock goes out when the profile is still marked blocked.
     */
    private val retryAction: Retryable = Retryable {
        this.toggleBlock(this.profile?.block_type)
    }

    /**
     * Fed by the view model's user LiveData; it only refreshes the badge animation, and null users
     * are ignored inside loadBadge.
     */
    private val profileObserver = Observer<User?> { user -> this.loadBadge(user) }

    /**
     * Only successful resources with data update the screen: the user is pushed into the view
     * model first, so each of the following update helpers reads the new profile.
     */
    private val userResourceObserver = Observer<Resource<User>?> { userResource ->
        if (Resource.isSuccessWithData(userResource)) {
            this.updateViewModelProfile(userResource?.data)
            this.updatePosts()
            this.updateSubscribers()
            this.updateFollowButtons()
            this.updateSubscriberInfo()
            this.updateFeatured()
            this.updateSmiles()
            this.updateLink()
            this.updateAbout()
        } else if (Resource.isError(userResource)) {
            val throwable = userResource?.error
            if (throwable is FunCorpRestErrorException) {
                val restError = throwable.funCorpRestError
                // Only the pair HTTP 403 and error code "you_are_blocked" triggers the alert; a
                // 403 with any other code shows nothing here.
                if (restError.status == 403 && TextUtils.equals(restError.error, "you_are_blocked")) {
                    ErrorTracker
                        .getRestLogger()
                        .showErrorAlert(
                            this@OtherProfileFragment,
                            R.string.blocked_user_profile_open_alert,
                            ErrorTracker.ErrorType.REST,
                            0
                        )
                }
            }
        }
    }

    /**
     * The layout is chosen each time from shortsCriterion; both layouts are expected to hold the
     * ids looked up in onViewCreated.
     */
    override fun getLayoutResId() =
        if (shortsCriterion.isEnabled) {
            R.layout.other_profile_layout_xshorts
        } else {
            R.layout.other_profile_layout
        }

    /**
     * Shown when no usable profile is bound. The avatar falls back to the default when there is no
     * profile or its avatar URL is empty.
     */
    override fun onProfileUnavailable() {
        super.onProfileUnavailable()
        val profile = profile
        if (profile == null || TextUtils.isEmpty(avatarUrlProvider.getUserAvatarUrl(profile))) {
            showDefaultAvatar()
        }
        // With no profile this passes false, so the "you blocked this user" block stays hidden.
        val blocked = profile != null && profile.is_blocked
        showBlockedState(blocked)
        updateBlockUi()
        nickView!!.text = userNick
        // An absent profile puts the screen in the empty state (collapsed app bar, no nested
        // scroll, no swipe refresh).
        setEmptyState(profile == null)
        // isForbidden and isDeleted are inherited flags. A banned or deleted profile gets the
        // banned button, greyed nick and flat surface colors, and its app bar stops scrolling.
        if (profile != null && (isForbidden || isDeleted)) {
            bannedButton!!.visibility = View.VISIBLE
            blockView?.visibility = View.VISIBLE
            nickView!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.surface_disabled))
            coverView!!.setBackgroundResource(R.color.surface_bg)
            contentLayout!!.setBackgroundResource(R.color.surface_primary)
            infoBackground!!.setBackgroundResource(R.color.surface_primary)
            setAppBarScrollable(true)
        }
    }

    /**
     * The local isForbidden here is computed from the bound user and shadows the inherited
     * property of the same name.
     */
    override fun bindProfile(user: User, restored: Boolean) {
        super.bindProfile(user, restored)
        val isForbidden = user.isBanned || user.isDeleted
        updateBlockUi()
        // Any of banned, deleted, blocked by the viewer, or blocking the viewer hides the content.
        // The argument only says whether the viewer did the blocking, which picks the blocked
        // message over the error message.
        if (isForbidden || user.is_blocked || user.are_you_blocked) {
            showBlockedState(user.is_blocked)
        }
        // Content is shown when the user is neither forbidden nor blocked by the viewer, even when
        // they block the viewer. In that case updateFollowButtons still hides the actions.
        if (!isForbidden && !user.is_blocked) {
            showProfileContent()
            // Inside this branch is_blocked is false, so this always enables scrolling with
            // exit-until-collapsed.
            setAppBarScrollable(user.is_blocked)
            // A restored bind keeps the existing tab content; a fresh bind gives the memes tab the
            // new user.
            if (!restored) {
                tabsAdapter!!.setTabProfile(ProfileTab.MEMES, user)
            }
            this.isRefreshRequired = false
            // Example: a followed user who accepts chats gives canChat true, so the mini button
            // shows and the large subscribe button is hidden unless shortsCriterion is enabled;
            // with canChat false the subscribe button is always shown.
            val canChat = user.is_in_subscriptions && user.is_available_for_chat
            miniSubscribeButton?.visibility = if (canChat) View.VISIBLE else View.GONE
            subscribeButton?.visibility = if (canChat && !shortsCriterion.isEnabled) View.GONE else View.VISIBLE
        }
    }

    override fun onProfileBound() {
        super.onProfileBound()
        setEmptyState(false)
        updateFollowButtons()
        updateSubscriberInfo()
        // A bound profile is never in the banned state shown by onProfileUnavailable, so that
        // button is hidden again.
        bannedButton!!.visibility = View.GONE
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // startAuth sets premiumActive before opening the auth screen, so on returning to a
        // visible state the profile is reloaded if needed.
        if (profileUpdateHelper.premiumActive && visible) {
            loadProfileIfNeeded()
        }
        // The observer is registered on every show. updateUserObservation, not this method, moves
        // it between users.
        if (visible && profile != null) {
            userSubscribesManager
                .observeUserById(profile!!.id, false)
                .observe(requestState, userResourceObserver)
        }
        // When hidden, an open blocked sheet is closed and the manager stops observing this user's
        // id.
        if (!visible) {
            dismissBlockedDialog()
            userSubscribesManager.removeUserObserver(profile?.id)
        }
    }

    /**
     * Uses the nick lookup when no user id is known and the id lookup otherwise; both report to
     * the inherited profileCallback.
     */
    override fun requestProfile(tag: String, callback: GarlaVelRestCallback<User, ProfileBaseFragment>?) {
        if (TextUtils.isEmpty(userId)) {
            GarlaVelRestRequest.Users.getByNick(this, tag, userNick, profileCallback)
        } else {
            GarlaVelRestRequest.Users.get(this, tag, userId, profileCallback)
        }
    }

    /**
     * Fills the shared "foreign profile" template with the user's nick and a share link built for
     * the chosen destination; profile must be non-null.
     */
    override fun getDestinationUrl(destination: ShareActionType?): String {
        val format = resources.getString(R.string.profile_info_foreign_share_individual_text_android)
        return String.format(format, profile!!.nick, makeShareLink(destination))
    }

    /**
     * Same template as getDestinationUrl, but the link is always built for the TWITTER share type.
     */
    override fun getShareText(): String {
        val format = resources.getString(R.string.profile_info_foreign_share_individual_text_android)
        return String.format(format, profile!!.nick, makeShareLink(ShareActionType.TWITTER))
    }

    override fun updateViewModelProfile(profile: User?) {
        // Captured before super replaces profile, so the observer can be moved from the old user
        // to the new one.
        val oldProfile = this.profile
        super.updateViewModelProfile(profile)
        updateUserObservation(oldProfile, profile)
    }

    /**
     * The title is cleared so the toolbar shows no text of its own on this screen.
     */
    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig().setTitle(null)
    }

    /**
     * Reloads only the memes tab. A missing adapter, a fragment of another type or any other
     * exception is reported as a soft assertion instead of crashing; a null fragment is skipped.
     */
    override fun loadProfileData() {
        try {
            val gridView = tabsAdapter!!.getFragmentAt(tabsAdapter!!.getTabPosition(ProfileTab.MEMES))
                as AbstractContentFragment<*, *, *>?
            gridView?.reloadContent()
        } catch (e: Exception) {
            SoftAssertions.fail("Profile grid is not available")
        }
    }

    /**
     * Nothing is added for a missing, banned or deleted user. For others the block item doubles as
     * unblock, and invalidateOptionsMenu in updateBlockState rebuilds it after each block change.
     */
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val user = profile
        if (user != null && !user.is_banned && !user.is_deleted) {
            inflater.inflate(R.menu.profile_other, menu)
            val blockedMenuItem = menu.findItem(R.id.profileBlock)
            val blockedUserMenuItem = menu.findItem(R.id.profileBlockInstallation)
            // A blocked user shows one unblock entry whose text depends on whether the block
            // covers the installation, and the separate installation block entry is hidden.
            if (user.is_blocked) {
                blockedMenuItem.setTitle(if (UserDelegate.isUserBlockedByInstallation(user)) R.string.unblock_all_accounts else R.string.profile_action_unblock)
                blockedUserMenuItem.isVisible = false
            } else {
                blockedMenuItem.setTitle(R.string.block_type_user)
                blockedUserMenuItem.isVisible = true
            }
            // Sharing is offered only while the viewer has not blocked the user.
            menu.findItem(R.id.profileShare).isVisible = !user.is_blocked
            profileAppBarController.onMenuCreated()
        }
    }

    /**
     * Observers and subscriptions are released before super tears the view down, so no callback
     * runs against views that are being destroyed.
     */
    override fun onDestroyView() {
        requestState.detach()
        subscriptions.clear()
        badgeAnimationView?.let {
            badgeViewController.get().stopShowingAnimation(it)
        }
        notificationViewController.detachView()
        super.onDestroyView()
    }

    /**
     * While the user blocks the viewer, the error block follows the app bar offset directly and
     * the blocked block is updated on the next frame.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        super.onOffsetChanged(appBarLayout, verticalOffset)
        if (profile != null && profile!!.are_you_blocked) {
            errorMessageBlock!!.layoutParams = createTabLayoutParams(verticalOffset)
            scheduleLayoutParams(verticalOffset)
        }
    }

    /**
     * The three profile actions are consumed even when no profile is loaded, so they never reach
     * super; other ids go to super.
     */
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.profileBlock -> {
                if (profile != null) {
                    // The menu's block item passes "user"; when the profile is already blocked
                    // toggleBlock ignores the type and unblocks.
                    toggleBlock("user")
                }
                return true
            }
            R.id.profileBlockInstallation -> {
                if (profile != null) {
                    toggleBlock("installation")
                }
                return true
            }
            R.id.profileAbuse -> {
                if (profile != null) {
                    showAbuseDialog()
                }
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Order matters: requestState is attached before any observer is registered on it, and the
     * error consumers are set before any block operation is resubscribed, because those
     * subscriptions report errors to requestErrorConsumer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        blockedButton = view.findViewById(R.id.profileBlockedButton)
        subscribeButton = view.findViewById(R.id.profileSubscribeButton)
        subscribeButton?.run {
            // Capitalizes only the first character, locale-independently; for example "subscribe"
            // becomes "Subscribe" and the rest stays untouched.
            text = text.toString().replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
        bannedButton = view.findViewById(R.id.profileBannedButton)
        bannedButton?.run {
            text = text.toString().replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
        stickySubscribeButton = view.findViewById(R.id.profileStickySubscribeButton)
        stickySubscribeButton?.run {
            text = text.toString().replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
        chatButton = view.findViewById(R.id.profileChatButton)
        chatButton?.run {
            text = text.toString().replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
        stickyChatButton = view.findViewById(R.id.profileStickyChatButton)
        stickyChatButton?.run {
            text = text.toString().replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
        miniSubscribeButton = view.findViewById(R.id.profileMiniSubscribeButton)
        miniSubscribeButton?.run {
            text = text.toString().replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
        stickyButtonsContainer = view.findViewById(R.id.profileStickyButtonsContainer)
        buttonsContainer = view.findViewById(R.id.profileButtonsContainer)
        contentLayout = view.findViewById(R.id.content_layout)
        subscribedInfoText = view.findViewById(R.id.subscribedInfoText)
        avatarForeground = view.findViewById(R.id.avatarForeground)
        coordinator = view.findViewById(R.id.coordinator)
        emptyScrollView = view.findViewById(R.id.emptyScrollView)
        errorMessageBlock = view.findViewById(R.id.errorMessageBlock)
        blockedMessageBlock = view.findViewById(R.id.blockedMessageBlock)
        reportText = view.findViewById(R.id.emodjiReportText)
        collapsingToolbar = view.findViewById(R.id.collapsingToolbar)
        unsubscribeConfirmation = getString(R.string.profile_action_unsubscribe_confirmation)
        unfollowConfirmation = getString(R.string.profile_action_unfollow_confirmation)
        toolbarFollowText = view.findViewById(R.id.tvToolbarFollow)
        notificationBell = view.findViewById(R.id.notification_bell)
        blockedTitle = view.findViewById(R.id.tvBlockedTitle)
        blockedSubtitle = view.findViewById(R.id.tvBlockedSubtitle)
        // The shared consumer is reconfigured for this fragment: auth, validation, REST and
        // network errors each go to their typical handler.
        requestErrorConsumer.setAuthErrorConsumer(TypicalRestConsumers.authErrorConsumer(requireContext()))
        requestErrorConsumer.setVerificationErrorConsumer(TypicalRestConsumers.validationErrorConsumer(this@OtherProfileFragment))
        requestErrorConsumer.setRestErrorConsumer(TypicalRestConsumers.restErrorConsumer(this@OtherProfileFragment))
        requestErrorConsumer.setNetErrorConsumer(TypicalRestConsumers.netErrorConsumer(this@OtherProfileFragment))
        notificationViewController.attachView(view)
        requestState.attach()
        // Tied to viewLifecycleOwner, so the badge observer is removed with the view.
        profileViewModel.userLiveData.observe(viewLifecycleOwner, profileObserver)
        val user = profile
        if (user != null) {
            userSubscribesManager
                .observeUserById(user.id, false)
                .observe(requestState, userResourceObserver)
        }
        // Picks up block or unblock operations already registered under these keys by
        // blockUserRequest or toggleBlock, so a request still held in the holder is subscribed
        // again after the view is created; a null lookup is ignored.
        blockProfile(appScopedOperationsHolder.find("task.block.profile"))
        unblockProfile(appScopedOperationsHolder.find("task.unblock.profile"))
        subscribeButton!!.setOnClickListener { onSubscribeButtonClick() }
        stickySubscribeButton?.setOnClickListener { onSubscribeButtonClick() }
        // The mini button, shown only for followed users, asks for confirmation before
        // unfollowing, unlike the other follow buttons.
        miniSubscribeButton?.setOnClickListener { showUnsubscribeDialog() }
        blockedButton!!.setOnClickListener { showBlockedBottomSheet() }
        chatButton?.setOnClickListener { startChat() }
        stickyChatButton?.setOnClickListener { startChat() }
        toolbarFollowText?.setOnClickListener { onSubscribeButtonClick() }
        badgeAnimationView?.setOnClickListener { showBadgeFeatureDialog() }
        nickView?.setOnClickListener { showGarviVoFeatureDialog() }
        subscribeToResults()
    }

    /**
     * Another screen can post a subscription source under this key; the fragment then opens the
     * paywall for that source. A missing or null source falls back to USER_PROFILE.
     */
    private fun subscribeToResults() {
        setFragmentResultListener("subscribe_result_key") { _, bundle ->
            val source = (
                if (AndroidVersion.isAndroid13OrHigher()) {
                    bundle.getParcelable("subscribe_source_result", CommonSource::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable("subscribe_source_result")
                }
                ) ?: CommonSource.USER_PROFILE
            rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(source))
        }
    }

    /**
     * Other profiles get only the memes tab, which loadProfileData and bindProfile expect to find.
     */
    override fun initTabs() {
        super.initTabs()
        tabsAdapter!!.addTab(ProfileTab.MEMES)
    }

    /**
     * Called only with a loaded profile; selections come back through AbuseListener.
     */
    private fun showAbuseDialog() {
        val user = profile

        val dialog = AbuseBottomSheetDialog.newInstance(user!!.id)
        dialog.setListener(AbuseListener())

        val fragmentManager: FragmentManager = childFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        dialog.show(fragmentTransaction, "AbuseDialogTag")
    }

    /**
     * Reverses showBlockedState. The meme experience view becomes INVISIBLE, not GONE, when the
     * user has none, so it keeps its space in the layout.
     */
    private fun showProfileContent() {
        errorMessageBlock!!.visibility = View.GONE
        blockedMessageBlock?.visibility = View.GONE
        memeExperienceView?.visibility = if (!hasMemeExperience()) View.INVISIBLE else View.VISIBLE
        tabsPager!!.visibility = View.VISIBLE
        updateFollowButtons()
        updateSubscriberInfo()
        updateSmiles()
    }

    /**
     * Haptic feedback runs first, even for a signed-out viewer. A signed-out viewer is sent to
     * auth instead of following; otherwise the current follow state decides whether to follow or
     * unfollow.
     */
    private fun onSubscribeClick() {
        subscribeButton?.let {
            val user = profile
            galleryHapticManager.performUserHaptic(it, user)
        }
        if (!authSessionManager.requireSession().isAuthorized()) {
            startAuth("subscribe_user")
            return
        }
        val user: User = profile ?: return
        if (user.is_in_subscriptions) {
            unsubscribeUser()
        } else {
            subscribeToUser()
        }
    }

    /**
     * Flags premiumActive so onVisibilityChanged reloads the profile when the fragment becomes
     * visible again, then starts auth with the reason as an analytics tag.
     */
    private fun startAuth(reason: String) {
        profileUpdateHelper.premiumActive = true
        startActivity(AuthActivity.createIntent(requireActivity(), reason))
    }

    /**
     * true pins the collapsing toolbar (no scroll); false lets it scroll and exit until collapsed.
     * It does nothing when the layout has no collapsing toolbar.
     */
    private fun setAppBarScrollable(disableScrolling: Boolean) {
        val collapsingToolbar = collapsingToolbar ?: return
        val params = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = if (disableScrolling) {
            AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        } else {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }
    }

    /**
     * A null profile does nothing. The result arrives later through userResourceObserver, which
     * redraws the follow buttons.
     */
    private fun subscribeToUser() {
        val user = profile
        if (user != null) {
            userSubscribesManager.subscribeUser(user, null)
        }
    }

    /**
     * dismissAllowingStateLoss lets this run after the state has been saved, for example when the
     * fragment is hidden late; the field is cleared either way.
     */
    private fun dismissBlockedDialog() {
        blockedProfileDialog?.dismissAllowingStateLoss()
        blockedProfileDialog = null
    }

    /**
     * The UI already shows the block when this subscribes. On error, doOnError reverts to
     * unblocked before requestErrorConsumer reports it; on success a snackbar confirms and the
     * blocked list is flagged as changed.
     */
    private fun blockProfile(operation: Observable<RestResponse<Void>>?) {
        if (operation == null) {
            return
        }

        val disposable = operation
            .doOnError { updateBlockState(false, null) }
            .subscribe({
                ErrorTracker.getRestLogger().showSnackbar(requireView(), R.string.profile_action_block_notification_success, 0)
                blockedListChangeHelper.setListChanged(true)
            }, requestErrorConsumer)
        subscriptions.add(disposable)
    }

    private fun unblockProfile(operation: Observable<RestResponse<Void>>?) {
        if (operation == null) {
            return
        }

        // The first lambda re-applies the blocked state with the block_type the profile had when
        // this was called, undoing the unblocked state toggleBlock applies. The second lambda
        // confirms, reloads the profile if needed and flags the blocked list as changed.
        val previousBlockType = profile?.block_type
        val disposable = operation
            .doOnError {
                updateBlockState(true, previousBlockType)
            }
            .subscribe({
                ErrorTracker.getRestLogger().showSnackbar(requireView(), R.string.profile_action_unblock_notification_success, 0)
                loadProfileIfNeeded()
                blockedListChangeHelper.setListChanged(true)
            }, requestErrorConsumer)
        subscriptions.add(disposable)
    }

    private fun unsubscribeUser() {
        val user = profile
        if (user != null) {
            userSubscribesManager.unsubscribeUser(user)
        }
    }

    /**
     * A user without a badge passes a null URL to the animator.
     */
    private fun loadBadge(user: User?) {
        if (user == null) {
            return
        }
        val url = user.badge?.badgeUrl
        badgeViewController.get().startShowingAnimation(badgeAnimationView, url)
    }

    /**
     * Changes the shared profile object in place, then redraws everything that depends on block
     * state. Blocking also marks the user as not followed; unblocking restores the stored follow
     * flag.
     */
    private fun updateBlockState(isBlocked: Boolean, blockType: String?) {
        val user = profile!!
        user.is_blocked = isBlocked
        user.block_type = blockType
        if (isBlocked) {
            userSubscribesManager.setUserSubscribed(user, false)
        } else {
            userSubscribesManager.setUserSubscribed(user, user.is_in_subscriptions)
        }
        // Rebuilds the options menu so the block and share items match the new state.
        requireActivity().invalidateOptionsMenu()

        val blocked = user.is_blocked
        if (blocked) {
            showBlockedState(blocked)
        } else {
            showProfileContent()
        }
        updateBlockUi()
        setAppBarScrollable(isBlocked)
        // Re-selecting the current page after a block lets the tabs adapter react to the hidden
        // pager.
        if (isBlocked) {
            tabsAdapter!!.onPageSelected(tabsPager!!.currentItem)
        }
        // The same user object is passed back, so updateUserObservation sees an unchanged id and
        // keeps the existing observer.
        updateViewModelProfile(user)
    }

    /**
     * Posted so the params are applied after the current layout pass, when the offset is final;
     * the field is read again inside in case it changed.
     */
    private fun scheduleLayoutParams(offset: Int) {
        blockedMessageBlock?.post {
            blockedMessageBlock?.layoutParams = createTabLayoutParams(offset)
        }
    }

    /**
     * Matches case-insensitively: "USER" and "user" give the user-block texts, "installation" the
     * installation texts, and null or any other value clears both texts.
     */
    private fun updateBlockTexts(type: String?) {
        blockedTitle?.text = when {
            "installation".equals(type, ignoreCase = true) -> resourcesProvider.getString(R.string.profile_blocked_title)
            "user".equals(type, ignoreCase = true) -> resourcesProvider.getString(R.string.profile_user_blocked_title)
            else -> ""
        }
        blockedSubtitle?.text = when {
            "installation".equals(type, ignoreCase = true) -> resourcesProvider.getString(R.string.profile_blocked_subtitle)
            "user".equals(type, ignoreCase = true) -> resourcesProvider.getString(R.string.profile_user_blocked_subtitle)
            else -> ""
        }
    }

    /**
     * Re-points the observer only when either side is null or the ids differ. Example: old "a",
     * new "a" keeps it; old "a", new "b" removes it from a and observes b.
     */
    private fun updateUserObservation(oldProfile: User?, newProfile: User?) {
        if (oldProfile == null || newProfile == null || !TextUtils.equals(oldProfile.id, newProfile.id)) {
            if (oldProfile != null) {
                userSubscribesManager.observeUser(oldProfile).removeObserver(userResourceObserver)
            }
            if (newProfile != null) {
                userSubscribesManager
                    .observeUserById(newProfile.id, false)
                    .observe(requestState, userResourceObserver)
            }
        }
    }

    /**
     * Requires a bound profile. A block in either direction hides every action, and the bell is
     * then left untouched.
     */
    private fun updateFollowButtons() {
        val user = profile!!
        if (user.are_you_blocked || user.is_blocked) {
            hideProfileActions()
            return
        }

        notificationViewController.bindUser(user)

        // A followed user gets the inline container with the subscribe button, the chat button if
        // chat is enabled and allowed, grey "following" toolbar text and the notification bell.
        if (user.is_in_subscriptions) {
            stickyButtonsContainer?.visibility = View.GONE
            buttonsContainer?.visibility = View.VISIBLE
            stickySubscribeButton?.visibility = View.GONE
            subscribeButton?.visibility = View.VISIBLE
            chatButton?.visibility = if (chatEnabledCriterion.isEnabled && user.is_available_for_chat) View.VISIBLE else View.GONE
            toolbarFollowText?.run {
                setTextColor(quaternaryColor)
                setText(R.string.profile_action_following_2)
                visibility = View.VISIBLE
            }
            notificationBell?.visibility = View.VISIBLE
        } else {
            stickyButtonsContainer?.visibility = View.VISIBLE
            buttonsContainer?.visibility = View.GONE
            subscribeButton?.visibility = View.GONE
            stickySubscribeButton?.visibility = View.VISIBLE
            miniSubscribeButton?.visibility = View.GONE
            stickyChatButton?.visibility = if (chatEnabledCriterion.isEnabled && user.is_available_for_chat) View.VISIBLE else View.GONE
            toolbarFollowText?.run {
                setTextColor(primaryColor)
                setText(R.string.profile_action_follow_2)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The line is shown only when the user follows the viewer. It reads "following each other"
     * when the viewer follows back, and the follow prompt otherwise.
     */
    private fun updateSubscriberInfo() {
        val user = profile!!
        subscribedInfoText?.visibility = if (user.is_in_subscribers) View.VISIBLE else View.GONE
        if (user.is_in_subscribers) {
            val subscriberInfoText = if (user.is_in_subscriptions) {
                R.string.profile_following_each_other
            } else {
                R.string.activity_subscribe_text
            }
            subscribedInfoText?.setText(subscriberInfoText)
        }
    }

    private fun hideProfileActions() {
        stickyButtonsContainer?.visibility = View.GONE
        buttonsContainer?.visibility = View.GONE
        miniSubscribeButton?.visibility = View.GONE
        stickyChatButton?.visibility = View.GONE
        chatButton?.visibility = View.GONE
        memeExperienceView?.visibility = View.GONE
        notificationBell?.visibility = View.GONE
    }

    /**
     * isYouBlockedHim true means the viewer blocked this user, which shows the blocked block.
     * false shows the error block instead, unless the inherited isForbidden flag hides both.
     */
    private fun showBlockedState(isYouBlockedHim: Boolean) {
        memeExperienceView?.visibility = View.INVISIBLE
        tabsPager!!.visibility = View.INVISIBLE
        buttonsContainer?.visibility = View.GONE
        stickyButtonsContainer?.visibility = View.GONE
        errorMessageBlock!!.visibility = if (isYouBlockedHim || isForbidden) View.GONE else View.VISIBLE
        blockedMessageBlock?.visibility = if (isYouBlockedHim) View.VISIBLE else View.GONE
        val user = profile
        updateBlockTexts(user?.block_type)
        scheduleLayoutParams(currentOffset)
        // An emoji is picked only while the text is empty, so it stays the same across repeated
        // calls.
        if (reportText != null && reportText!!.length() == 0) {
            reportText?.text = randomEmoji()
        }
        updateSmiles()
    }

    /**
     * The empty state collapses the app bar and turns off nested scrolling and swipe refresh.
     * Leaving it only re-enables them and leaves the bar collapsed.
     */
    private fun setEmptyState(isEmpty: Boolean) {
        emptyScrollView?.isNestedScrollingEnabled = !isEmpty
        if (isEmpty) {
            appBar!!.setExpanded(false)
        }
        swipeRefresh!!.setEnabledAfterRefresh(!isEmpty)
    }

    /**
     * Offered only when an offer tariff is active, the viewer is not premium and the viewed user
     * is premium. The badge feature is shown for a weekly Plus tariff.
     */
    private fun showBadgeFeatureDialog() {
        if (paidSubscriptionCriterion.hasActiveOfferTariff() && !authSessionManager.getSession().isPremium()) {
            val user = profile
            if (user?.isUserPremium() == true) {
                velvoNixDialogStarter.show(
                    parentFragmentManager,
                    Feature.BADGE,
                    CommonSource.USER_PROFILE,
                    Tariff.PLUS,
                    Period.WEEK
                )
            }
        }
    }

    /**
     * Shown on the activity's fragment manager; a retry from the sheet goes through retryAction.
     */
    private fun showBlockedBottomSheet() {
        blockedProfileDialog = BlockedProfileBottomSheetDialog()
        blockedProfileDialog!!.setListener(retryAction)
        blockedProfileDialog!!.show(
            requireActivity().supportFragmentManager,
            "BlockedProfileBottomSheetDialog"
        )
    }

    /**
     * The viewer needs messenger access, or base chat enabled and allowed. Otherwise the
     * access-denied screen opens and no request is sent.
     */
    protected fun startChat() {
        val authorized = authSessionManager.getSession()
        val user = profile!!

        val hasChatPermissions = authorized.canUseMessenger() || (newChatCriterion.isBaseEnabled() && authorized.isBaseChatAllowed())

        if (!hasChatPermissions) {
            rootNavigationController.showChatAccessDenied()
            return
        }

        // First checks whether a private chat already exists, then gets or creates the direct
        // chat; the pair lets the result handler know whether a new chat was made.
        val observable =
            chatListManager.hasPrivateChat(authorized.uid, user.uid, false)
                .switchMap { hasChat ->
                    chatBackendFacade.getOrCreateDirectChat(authorized.uid, user.uid, true).map { chatSafeResponse ->
                        Pair(hasChat, chatSafeResponse)
                    }
                }
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

        val disposable = observable.subscribe({ result ->
            val (hasChat, chatCreationResult) = result
            // An unsuccessful result and a stream error both show the general error. A successful
            // result opens the chat, and creation is tracked only when no chat existed before.
            if (chatCreationResult.isSuccess) {
                chatScreenNavigator.openChat(chatCreationResult.data, null, null, true)
                if (!hasChat) {
                    chatAnalyticsManager.trackChatCreated(chatCreationResult.data!!.name, ChatType.DIRECT)
                }
            } else {
                ErrorTracker.getRestLogger().showError(this@OtherProfileFragment, R.string.general_error, 0)
            }
        }, { ErrorTracker.getRestLogger().showError(this@OtherProfileFragment, R.string.general_error, 0) })

        subscriptions.add(disposable)
    }

    /**
     * Confirming calls onSubscribeClick, which reads is_in_subscriptions again and unfollows only
     * if the user is still followed.
     */
    private fun showUnsubscribeDialog() {
        val format = unsubscribeConfirmation
        AlertDialog.Builder(requireActivity())
            .setMessage(String.format(format!!, profile!!.nick))
            .setPositiveButton(R.string.profile_action_unsubscribe) { _, _ ->
                onSubscribeClick()
            }
            .setNegativeButton(R.string.general_no, null).show()
    }

    /**
     * Same checks as showBadgeFeatureDialog except it needs a renewal tariff; it offers the nick
     * color feature for a weekly Plus tariff.
     */
    private fun showGarviVoFeatureDialog() {
        if (paidSubscriptionCriterion.hasRenewalTariff() && !authSessionManager.getSession().isPremium()) {
            val user = profile
            if (user?.isUserPremium() == true) {
                velvoNixDialogStarter.show(
                    parentFragmentManager,
                    Feature.NICK_COLOR,
                    CommonSource.USER_PROFILE,
                    Tariff.PLUS,
                    Period.WEEK
                )
            }
        }
    }

    private fun onSubscribeButtonClick() {
        onSubscribeClick()
    }

    /**
     * Signed-out viewers go to auth first. A blocked user is unblocked at once, while blocking
     * needs confirmation, worded for an installation block when the type is "installation" in any
     * case.
     */
    private fun toggleBlock(blockType: String?) {
        val user = profile ?: return
        if (!authSessionManager.requireSession().isAuthorized()) {
            startAuth("block_unblock_user")
            return
        }
        if (user.is_blocked) {
            val rx = GarlaVelRestRequestRx.Users
                .unblockProfileRx(user.id)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(blockedUsersProvider.getRefreshConsumer())

            // unblockProfile runs before updateBlockState, so it captures the old block_type. A
            // failed unblock can then restore it.
            unblockProfile(
                appScopedOperationsHolder.register("task.unblock.profile", rx)
            )
            updateBlockState(false, null)
        } else {
            AlertDialog.Builder(requireActivity())
                .setMessage(
                    if ("installation".equals(blockType, ignoreCase = true)) {
                        R.string.block_installation_confirmation
                    } else {
                        R.string.profile_action_block_confirmation
                    }
                )
                .setPositiveButton(R.string.general_yes) { _, _ -> blockUserRequest(blockType!!) }
                .setNegativeButton(R.string.general_no, null)
                .show()
        }
    }

    /**
     * The request is registered under a fixed key so onViewCreated can find it again. The blocked
     * state is applied right away and reverted by blockProfile on error.
     */
    private fun blockUserRequest(blockType: String) {
        val user = profile

        if (user != null) {
            val rx = GarlaVelRestRequestRx.Users
                .blockProfileRx(user.id, blockType)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(blockedUsersProvider.getRefreshConsumer())

            blockProfile(appScopedOperationsHolder.register("task.block.profile", rx))
            updateBlockState(true, blockType)
        }
    }

    /**
     * A blocked user shows the block view and an unblock button whose text depends on an
     * installation block, and sharing is hidden. Otherwise any open blocked sheet is dismissed and
     * sharing is shown.
     */
    private fun updateBlockUi() {
        val user = profile
        if (user != null && user.is_blocked) {
            blockView?.visibility = View.VISIBLE
            blockedButton!!.visibility = View.VISIBLE
            blockedButton!!.setText(if (UserDelegate.isUserBlockedByInstallation(user)) R.string.unblock_all_accounts else R.string.profile_action_unblock)
            // Runs after setText so the newly set text is capitalized the same way as the buttons
            // in onViewCreated.
            blockedButton?.run {
                text = text.toString().replaceFirstChar { it.uppercase(Locale.ROOT) }
            }
            shareView?.visibility = View.GONE
        } else {
            dismissBlockedDialog()
            blockView?.visibility = View.GONE
            blockedButton!!.visibility = View.GONE
            shareView?.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the report only when a profile is loaded and the dialog gave a non-empty id; the
     * reason number is mapped to a name by the dialog class.
     */
    private inner class AbuseListener : SelectionListener {
        override fun onOptionSelected(abusedItemId: String, abuseReason: Int) {
            if (profile != null && !TextUtils.isEmpty(abusedItemId)) {
                GarlaVelRestRequest.Users.abuseProfile(
                    this@OtherProfileFragment,
                    "task.abuse.profile",
                    abusedItemId,
                    AbuseBottomSheetDialog.getReasonName(abuseReason),
                    abuseCallback
                )
            }
        }
    }

    companion object {
        /**
         * Held in the companion object, so the callback holds no fragment instance; the fragment
         * arrives as target. On success it shows a confirmation snackbar after the base handling.
         */
        private val abuseCallback: GarlaVelRestCallback<Void, OtherProfileFragment> =
            object : FailoverGarlaVelRestCallback<Void, OtherProfileFragment>() {
                override fun onSuccessResponse(
                    target: OtherProfileFragment,
                    status: Int,
                    response: RestResponse<Void>
                ) {
                    super.onSuccessResponse(target, status, response)
                    ErrorTracker.getRestLogger().showSnackbar(
                        target.requireView(),
                        R.string.comments_comment_action_abuse_notification,
                        0
                    )
                }
            }
    }
}
