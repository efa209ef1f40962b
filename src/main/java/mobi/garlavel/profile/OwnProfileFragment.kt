/*
 * Shows the signed-in user's own profile: a tab pager of their content, a sliding panel that hosts
 * a comments fragment for replies, and per-tab indicators for new activity and guests. Views are
 * looked up in onViewCreated and released in onDestroyView. Between those two calls the broadcast
 * receiver, the auth-change subscription, the fragment result listeners and the premium-params
 * flow stay registered. bindProfile runs each time a profile arrives: it picks the tab to show,
 * checks the guests indicator and pushes the profile into tabs whose ProfileMenuFlags flag is set.
 * The news counter is observed only between onResume and onPause, and indicator visibility and the
 * open comment content survive recreation through the saved-state bundle.
 */
package mobi.garlavel.profile

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import navigation.NavigationIcon
import app.logging.SoftAssertions
import auth.AuthController
import app.chat.backend.UnreadMessagesUpdater
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.UserPremiumParams
import co.briroto.x.R
import android.graphics.drawable.Drawable
import app.fragment.injection.Injector
import app.mainmenu.MenuController
import com.common.main.MenuActivity
import lazyinit.LazyFactory
import com.google.android.material.appbar.AppBarLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import app.comments.ui.CommentsLoadingListener
import app.comments.ui.CommentsLoadingNotifier
import app.comments.ui.CommentsView
import app.myactivity.ParentCommentsCallback
import app.androidutil.AndroidVersion
import app.database.DatabaseComponent
import geo.GeoRequestNotificationHandler
import fensalia.FensaLiaSyncUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import auth3.RegistrationType
import counters.Counters2
import mobi.garlavel.menu.MenuItem as MainMenuItem
import mobi.garlavel.comments.NewCommentsFragment
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.messenger2.cache.ChatDataCleaner
import api.model.Badge3 as Badge
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.ExternalLink
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.view.FragmentTabWidget
import notifications.display.AbstractNotificationDisplayer
import app.profile.ProfileContentFilter
import app.profile.ProfileMenu
import app.profile.ProfileMenuFlags
import app.profile.ProfileMenuPresenter
import app.profile.ProfileTab
import app.profile.ProfileTabView
import mobi.garlavel.profile.fragments.ProfileFeedGridFragment
import mobi.garlavel.profile.myactivity.MyActivityFragment
import app.prefs.AppPreferences
import app.boost2.BoostUpsellEligibility
import rxutils.DisposableUtil
import app.scroll.ui.ScrollableViewBehavior
import social.share.ShareActionType
import app.features.profile.PremiumPromoPolicy
import app.device.DeviceInfo
import javax.inject.Inject

/**
 * The own-account variant of UserProfileFragment. It also answers logout confirmation, tab
 * selection, comment reply requests and comment loading events.
 */
class OwnProfileFragment : UserProfileFragment(), ProfileLogoutFragment.LogoutConfirmationListener, FragmentTabWidget.TabSelectionListener, ParentCommentsCallback, CommentsLoadingListener {
    /**
     * Its flags mark tabs that still need the fresh profile. isProfileUpdating reads them, and
     * each clear*Flag method resets one flag once its tab accepts the profile.
     */
    @Inject
    lateinit var profileUpdateHelper: ProfileMenuFlags
    /**
     * The view references below are assigned in onViewCreated and set back to null in
     * onDestroyView, so each one is null outside the view's lifetime.
     */
    private var profileTabWidget: FragmentTabWidget? = null
    private var addMemeLayout: RelativeLayout? = null
    private var memeExperienceIndicator: View? = null
    private var firstTimeTutorialLayout: LinearLayout? = null
    private var slidingPanel: SlidingUpPanelLayout? = null
    private var emptyStateBlock: ViewGroup? = null

    @Inject
    lateinit var counterManagerDelegate: Counters2

    @Inject
    lateinit var chatDataCleaner: ChatDataCleaner

    @Inject
    lateinit var guestsIndicatorChecker: FensaLiaSyncUseCase

    @Inject
    lateinit var authController: AuthController

    @Inject
    lateinit var commentsEventsManager: CommentsLoadingNotifier

    @Inject
    lateinit var profileHelper: BoostUpsellEligibility

    @Inject
    lateinit var geoRequestNotificationHandler: GeoRequestNotificationHandler

    @Inject
    lateinit var unreadCountMessagesUpdater: UnreadMessagesUpdater
    /**
     * loadDisposable and guestsDisposable live with the view and are disposed in onDestroyView;
     * countersDisposable lives between onResume and onPause.
     */
    private var loadDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var guestsDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var countersDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

    @Inject
    lateinit var notificationDisplayer: AbstractNotificationDisplayer

    @Inject
    lateinit var roomExplorer: DatabaseComponent

    @Inject
    lateinit var ownProfileActionsPresenter: ProfileMenuPresenter

    @Inject
    lateinit var ownProfileSupportedTabsProvider: ProfileContentFilter

    @Inject
    lateinit var prefs: AppPreferences

    /**
     * The post whose comments are open in the sliding panel. It is cleared when the panel
     * collapses or hides, and it is written to the saved state only while non-null.
     */
    private var commentContent: GarlaVel? = null
    private var commentsFragment: NewCommentsFragment? = null
    /**
     * Read from the arguments in onCreate and consumed by the first bindProfile, which makes that
     * bind land on the activity tab.
     */
    private var needToOpenNews = false
    /**
     * Keeps the comments fragment's visibility and the panel's touch handling in step with the
     * panel state. Touch is on for every state except COLLAPSED and HIDDEN.
     */
    private val panelStateListener: SlidingUpPanelLayout.SimplePanelSlideListener = object : SlidingUpPanelLayout.SimplePanelSlideListener() {
        override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {

            when (newState) {
                SlidingUpPanelLayout.PanelState.EXPANDED -> {
                    commentsFragment!!.setUserVisibleHint(true)

                    slidingPanel!!.setTouchEnabled(true)
                }

                SlidingUpPanelLayout.PanelState.COLLAPSED, SlidingUpPanelLayout.PanelState.HIDDEN -> {
                    // Collapsing or hiding also drops the open post and resets the comments
                    // fragment, so the next openCommentReplies starts from an empty list.
                    commentContent = null
                    commentsFragment!!.setUserVisibleHint(false)
                    commentsFragment!!.reset()

                    slidingPanel!!.setTouchEnabled(false)
                }

                SlidingUpPanelLayout.PanelState.ANCHORED, SlidingUpPanelLayout.PanelState.DRAGGING -> {
                    slidingPanel!!.setTouchEnabled(true)
                }
            }
        }
    }
    /**
     * Registered in onViewCreated for the local broadcast action "refresh_receiver" and
     * unregistered in onDestroyView; each broadcast forces a profile reload.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            requestProfileReload()
        }
    }
    /**
     * Stays true when there are no arguments. When arguments exist but lack the key,
     * Bundle.getBoolean yields false, which gives a back arrow instead of the menu icon and turns
     * off toolbar flipping.
     */
    private var inMenu = true

    /** The link-in-bio feature's icon, set after the profile description while that feature is offered. */
    private val zenraDorIcon: Drawable? by LazyFactory.create { resourcesProvider.getDrawable(R.drawable.ic_feature_bio_link) }

    /** The main menu's controller while this screen sits in a MenuActivity; null anywhere else. */
    private val menuController: MenuController?
        get() = if (activity is MenuActivity) Injector.getActivityComponent(activity)?.menuController else null

    @Inject
    lateinit var profileActionsInteractions: ProfileMenu

    @Inject
    lateinit var subscriptionEntryPointsCriterion: PremiumPromoPolicy

    /**
     * Builds a fresh mutable copy of the stored set on every read, so callers add to it and then
     * write it back through saveViewedRanks. For a profile id of 42 the key is
     * "42_PROFILE_VIEWED_RANKS". An absent set or null entries produce an empty set or are
     * dropped.
     */
    private val viewedRanks: MutableSet<String>
        get() {
            val ranksKey = String.format("%s_PROFILE_VIEWED_RANKS", profile!!.id)
            val ranks = prefs.getStringSet2(ranksKey)

            return ranks?.filterNotNull()?.toHashSet() ?: HashSet()
        }

    /**
     * Despite the Int type, this holds a View visibility constant, not a count (see
     * getTabIndicatorCount).
     */
    private val activityIndicator: Int
        get() = getTabIndicatorCount(ProfileTab.ACTIVITY)

    private val guestsIndicator: Int
        get() = getTabIndicatorCount(ProfileTab.GUESTS)

    /**
     * The layout depends on shortsCriterion, which also changes the toolbar, the tab chosen in
     * bindProfile and where reloadProfile navigates.
     */
    override fun getLayoutResId(): Int {
        return if (shortsCriterion.isEnabled) R.layout.own_profile_layout_xshorts else R.layout.own_profile_layout
    }

    override fun onDestroyView() {
        // Teardown runs before super.onDestroyView while the view references are still set. The
        // panel listener must be removed before slidingPanel is nulled, or the listener would keep
        // the old panel.
        ownProfileActionsPresenter.unbind()
        tabsPager?.clearOnPageChangeListeners()
        profileTabWidget?.release()
        commentsEventsManager.remove(this)
        DisposableUtil.dispose(loadDisposable)
        DisposableUtil.dispose(guestsDisposable)

        // Cancels running tab-view animations while profileTabWidget still points at the widget.
        refreshTabs()
        slidingPanel!!.removePanelSlideListener(panelStateListener)
        profileTabWidget = null
        addMemeLayout = null
        memeExperienceIndicator = null
        firstTimeTutorialLayout = null
        slidingPanel = null
        emptyStateBlock = null

        super.onDestroyView()

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
    }

    override fun onStart() {
        super.onStart()

        appBar?.setOutlineProvider(null)
    }

    override fun onPause() {
        // Disposed before super.onPause so no counter update reaches the tabs while the screen is
        // paused.
        DisposableUtil.dispose(countersDisposable)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Held from onResume until onPause disposes it. The news counter is the activity count.
        countersDisposable = counterManagerDelegate.countersObservable.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { updateActivityBadge(it.news) }
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        // Because of how the if-expression parses, the chained setters apply only to the base
        // builder. With shorts enabled, a plain builder with just a back icon is returned.
        return if (shortsCriterion.isEnabled) {
            ToolbarConfig.ToolbarBuilder().setNavigationIcon(NavigationIcon.BACK)
        } else super.buildToolbarConfig()
            .setTintColor(requireActivity().getColor(R.color.text_icons_pure))
            .setNavigationIcon(if (inMenu) NavigationIcon.MENU else NavigationIcon.BACK)
            .setShadowVisible(false)
            .setElevation(0)
    }

    override fun addPanelSlideListener(listener: SlidingUpPanelLayout.PanelSlideListener) {
        slidingPanel!!.addPanelSlideListener(listener)
    }

    override fun removePanelSlideListener(listener: SlidingUpPanelLayout.PanelSlideListener) {
        // Reports a null panel through SoftAssertions instead of crashing, then removes the
        // listener only when the panel exists.
        SoftAssertions.assertNotNull("Profile lifecycle inconsistency", slidingPanel)
        slidingPanel?.removePanelSlideListener(listener)
    }

    /**
     * Shows the link-in-bio icon alone while the info promo applies. When the feature is enabled,
     * it adds the icon only if the first external link has no URL and then runs the base update.
     * In all other cases nothing is updated, not even the base link.
     */
    override fun updateLink() {
        if (subscriptionEntryPointsCriterion.shouldShowZenraDorInfo()) {
            appendIconToTitle()
        } else if (subscriptionEntryPointsCriterion.isZenraDorEnabled()) {
            if (profile?.externalLinks?.firstOrNull()?.url == null) {
                appendIconToTitle()
            }
            super.updateLink()
        }
    }

    override fun updateMemeExperience() {
        super.updateMemeExperience()

        // Old-style storage kept only the last rank under one key. When that key exists, its value
        // is merged into the per-profile viewed set and the key is deleted, so the merge happens
        // at most once.
        if (hasMemeExperience() && memeExperienceCriterion.isIndicatorEnabled()) {
            val rank = profile!!.memeExperience.rank
            val displayedRanks = viewedRanks

            if (prefs.contains2(PROFILE_LAST_MEME_EXPERIENCE_RANK)) {
                // move the last stored rank into the viewed ranks
                val previousRank = prefs.getString(PROFILE_LAST_MEME_EXPERIENCE_RANK, null).orEmpty()

                if (!TextUtils.isEmpty(previousRank)) {
                    displayedRanks.add(previousRank)
                    saveViewedRanks(displayedRanks)
                }

                prefs.remove2(PROFILE_LAST_MEME_EXPERIENCE_RANK)
            }

            // The indicator shows while the current rank has not been opened yet.
            // openMemeExperienceIfAvailable adds the rank to the set, which hides the indicator on
            // later binds.
            if (!displayedRanks.contains(rank)) {
                // show new rank indicator
                if (memeExperienceIndicator != null) {
                    memeExperienceIndicator!!.visibility = View.VISIBLE
                }
            } else {
                // hide new rank indicator
                if (memeExperienceIndicator != null) {
                    memeExperienceIndicator!!.visibility = View.GONE
                }
            }
        }
    }

    override fun openMemeExperienceIfAvailable() {
        // Marks the current rank as viewed only if the indicator was showing, then always hands
        // off to the base opener.
        if (memeExperienceIndicator != null && memeExperienceIndicator!!.visibility == View.VISIBLE) {
            memeExperienceIndicator?.visibility = View.GONE

            val displayedRanks = viewedRanks
            val rank = profile!!.memeExperience.rank
            displayedRanks.add(rank)
            saveViewedRanks(displayedRanks)
        }

        super.openMemeExperienceIfAvailable()
    }

    override fun onBackPressed(): Boolean {
        // An expanded comments panel takes the back press and collapses. The panel listener then
        // clears the open post.
        if (slidingPanel!!.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)

            return true
        }

        return super.onBackPressed()
    }

    /**
     * The post is stored first so that a state save during the expand keeps it. "mycomms" is
     * passed unchanged to the comments fragment.
     */
    override fun openCommentReplies(content: GarlaVel, comment: Comment, withReplies: Boolean, startReplying: Boolean) {
        commentContent = content
        commentsFragment!!.setContent(content, comment, withReplies, startReplying, "mycomms")
        slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
    }

    override fun bindProfile(profile: User, fromRestore: Boolean) {
        // update current user
        authSessionManager.session.updateProfile(profile)

        super.bindProfile(profile, fromRestore)

        tabsPager?.visibility = View.VISIBLE
        // Toolbar flipping is allowed only without shorts and when the screen is opened from the
        // menu.
        toolbarFlipperManager.setFlipEnabled(!shortsCriterion.isEnabled && inMenu)

        val hasActivity = counterManagerDelegate.getActivityCount() != 0
        val newPosition: Int
        // Tab choice: 0 with shorts. Otherwise the activity tab when there is unseen activity or
        // news was requested and no forced refresh is pending. Otherwise the tab already selected
        // in the widget, or 0 before the widget exists.
        if (shortsCriterion.isEnabled) {
            newPosition = 0
        } else {
            newPosition = if ((hasActivity || needToOpenNews) && !isRefreshRequired) {
                tabsAdapter!!.getTabPosition(ProfileTab.ACTIVITY)
            } else {
                if (profileTabWidget == null) 0 else profileTabWidget!!.getSelectedIndex()
            }
        }

        if (needToOpenNews) {
            needToOpenNews = false
            // The argument is also reset so a recreated fragment does not jump to the activity tab
            // again.
            arguments?.putBoolean(ARGUMENT_IS_NEED_TO_OPEN_NEWS, false)
        }

        // check the guests indicator if not on guests tab
        if (newPosition != tabsAdapter!!.getTabPosition(ProfileTab.GUESTS)) {
            DisposableUtil.dispose(guestsDisposable)

            // An error counts as false and hides the indicator. The subscriber disposes its own
            // subscription after the first value, so the check runs once per bind.
            guestsDisposable = guestsIndicatorChecker.isUpdateNeeded(profile.id)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn { false }
                .subscribe { flag: Boolean ->
                    setGuestsIndicatorVisibility(if (flag) View.VISIBLE else View.GONE)

                    DisposableUtil.dispose(guestsDisposable)
                }
        }

        tabsPager?.setCurrentItem(newPosition, false)
        // Runs after the pager moved, so every tab whose flag is set gets the new profile.
        clearAllFlags()

        // The add-meme block belongs only to page 0; onPageScrolled fades it while swiping away.
        addMemeLayout?.visibility = if (tabsPager?.currentItem == 0) View.VISIBLE else View.GONE

        // The tutorial uses INVISIBLE and keeps its space, while the empty-state block below uses
        // GONE. A null num also counts as non-zero there and hides the block.
        firstTimeTutorialLayout?.visibility = if (profile.num.total_posts != 0) View.INVISIBLE else View.VISIBLE

        // Reset here so that only the bind right after requestProfileReload skips the jump to the
        // activity tab.
        isRefreshRequired = false

        emptyStateBlock?.let { block ->
            block.visibility = if (profile.num?.total_posts != 0) View.GONE else View.VISIBLE
        }
        ownProfileActionsPresenter.showHint(requireActivity())
    }

    override fun setCommentsListener(commentsListener: CommentsView) {
        commentsFragment!!.addListener(commentsListener)
    }

    /**
     * Selecting a tab clears that tab's update flag, hides its indicator where it has one, and
     * keeps the add-meme block only on MEMES.
     */
    override fun onTabChanged(position: Int) {
        if (tabsAdapter != null) {
            when (tabsAdapter!!.getTabAt(position)) {
                ProfileTab.MEMES -> {
                    clearMemesFlag()

                    // Shown only while the memes grid has posts or is still waiting for its first
                    // page, so an empty grid leaves room for the tutorial.
                    addMemeLayout?.visibility = if (isContentShown() || isContentLoading()) View.VISIBLE else View.GONE

                    firstTimeTutorialLayout?.visibility = if (profile!!.num.total_posts == 0) View.VISIBLE else View.INVISIBLE
                }
                ProfileTab.ACTIVITY -> {
                    // Called before clearCounters so the activity count is still non-zero and the
                    // page refetches to show the new news.
                    activityTabController.onSelected()

                    clearActivityFlag()

                    if (activityIndicator == View.VISIBLE) {
                        setActivityIndicatorVisibility(View.GONE)
                    }

                    clearCounters()

                    if (addMemeLayout != null) {
                        addMemeLayout!!.visibility = View.GONE
                    }
                }
                ProfileTab.SMILES, ProfileTab.LIKES -> {
                    clearSmilesFlag()

                    if (addMemeLayout != null) {
                        addMemeLayout!!.visibility = View.GONE
                    }
                }
                ProfileTab.COMMENTS -> {
                    clearCommentsFlag()

                    if (addMemeLayout != null) {
                        addMemeLayout!!.visibility = View.GONE
                    }
                }
                ProfileTab.GUESTS -> {
                    if (addMemeLayout != null) {
                        addMemeLayout!!.visibility = View.GONE
                    }

                    // if enter on this tab - hide notification indicator
                    setGuestsIndicatorVisibility(View.GONE)
                }
                else -> {
                    if (addMemeLayout != null) {
                        addMemeLayout!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // When the screen becomes visible while a tab flag is still set, the profile is loaded
        // again.
        if (isProfileUpdating() && visible) {
            requestProfileReload()
        }
    }

    override fun onTabReselected(position: Int) {
        // no-op
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On Android 13+, the typed getParcelableExtra overload is used and older versions use the
        // untyped one. The view model is updated before bindProfile so both hold the same user.
        if (requestCode == REQUEST_EDIT_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                val profile: User?
                if (AndroidVersion.isAndroid13OrHigher()) {
                    profile = data!!.getParcelableExtra(PROFILE_RESULT_KEY, User::class.java)

                } else {
                    profile = data!!.getParcelableExtra(PROFILE_RESULT_KEY)
                }

                if (profile != null) {
                    updateViewModelProfile(profile)
                    bindProfile(profile, false)
                }
            }
        } else {
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        if (arguments != null) {
            // Arguments are read before any view exists, so bindProfile and buildToolbarConfig see
            // these values from the first bind.
            inMenu = arguments.getBoolean(ARGUMENT_INMENU)
            needToOpenNews = arguments.getBoolean(ARGUMENT_IS_NEED_TO_OPEN_NEWS)
        }

        if (savedInstanceState != null) {
            if (AndroidVersion.isAndroid13OrHigher()) {
                commentContent = savedInstanceState.getParcelable(STATE_COMMENT_CONTENT, GarlaVel::class.java)
            } else {
                commentContent = savedInstanceState.getParcelable(STATE_COMMENT_CONTENT)
            }
        }
    }

    override fun requestProfile(tag: String, callback: GarlaVelRestCallback<User, ProfileBaseFragment>?) {
        // Always fetches the signed-in account and answers to profileCallback, whatever callback
        // is passed.
        GarlaVelRestRequest.Account.get(this, tag, profileCallback)
    }

    override fun getShareText(): String {
        val res = resources
        val textFormat = res.getString(R.string.profile_info_myprofile_share_text_with_hashtag)

        // The shared-text string receives a link built for the TWITTER share type through its
        // format placeholder.
        return String.format(textFormat, makeShareLink(ShareActionType.TWITTER))
    }

    override fun getDestinationUrl(destination: ShareActionType?): String {
        val res = resources
        val textFormat = res.getString(R.string.profile_info_myprofile_share_individual_text)

        return String.format(textFormat, makeShareLink(destination))
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The presenter adds its own items after the base menu, then the app bar controller is
        // told the menu exists.
        ownProfileActionsPresenter.createOptionsMenu(menu, inflater)
        profileAppBarController.onMenuCreated()
    }

    @Deprecated("Deprecated in Java")
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        ownProfileActionsPresenter.updateMenuVisibility(menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The presenter gets the first chance; the base handler runs only if the presenter returns
        // false.
        return ownProfileActionsPresenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            // Restores the indicator visibilities saved by onSaveInstanceState, defaulting to GONE
            // when a key is missing.
            setActivityIndicatorVisibility(savedInstanceState.getInt(STATE_ACTIVITY_INDICATOR, View.GONE))
            setGuestsIndicatorVisibility(savedInstanceState.getInt(STATE_GUESTS_INDICATOR, View.GONE))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The stored values are View visibility constants. Without the tab widget, INVISIBLE is
        // saved.
        outState.putInt(STATE_ACTIVITY_INDICATOR, activityIndicator)
        outState.putInt(STATE_GUESTS_INDICATOR, guestsIndicator)
        if (commentContent != null) {
            outState.putParcelable(STATE_COMMENT_CONTENT, commentContent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        profileTabWidget = view.findViewById(R.id.profileTabs)
        addMemeLayout = view.findViewById(R.id.profileAddMemeLayout)
        memeExperienceIndicator = view.findViewById(R.id.profileMemeExperienceIndicator)
        firstTimeTutorialLayout = view.findViewById(R.id.firstTimeTutorial)
        slidingPanel = view.findViewById(R.id.slidingLayout)
        emptyStateBlock = view.findViewById(R.id.emptyStateBlock)

        // Pull-to-refresh starts enabled only if a profile is already available. The pager
        // listener toggles it afterwards.
        if (profile != null) {
            setSwipeRefreshEnabled(true)
        } else {
            setSwipeRefreshEnabled(false)
        }

        // The offscreen limit equals the tab count, so the pager keeps every page alive and page
        // lookups by position find a fragment once it has been created.
        tabsPager!!.setOffscreenPageLimit(ownProfileSupportedTabsProvider.visibleTypes.size)
        profileTabWidget?.setDynamicSpreadTabs(true)

        // Tabs are added to the widget in the same visibleTypes order that initTabs uses for the
        // adapter, so widget indices and pager positions match.
        for (tab in ownProfileSupportedTabsProvider.visibleTypes) {
            addProfileTab(tab)
        }

        if (profileTabWidget != null) {
            profileTabWidget!!.setupWithViewPager(tabsPager!!, this, 0)
        }

        val fm: FragmentManager = getChildFragmentManager()

        // After recreation the child manager already holds the comments fragment under its tag, so
        // it is reused rather than added twice.
        commentsFragment = fm.findFragmentByTag(COMMENTS_FRAGMENT_TAG) as NewCommentsFragment?

        if (commentsFragment == null) {
            val transaction = fm.beginTransaction()
            transaction.setReorderingAllowed(true)
            commentsFragment = NewCommentsFragment()
            transaction.add(R.id.commentsLayout, commentsFragment!!, COMMENTS_FRAGMENT_TAG)
            // commitNow makes the fragment attached before the next line sets its visibility hint
            // and before the panel listener can touch it.
            transaction.commitNow()
        }

        commentsFragment!!.setUserVisibleHint(false)

        // The panel starts with touch disabled; panelStateListener turns it on when the panel
        // opens.
        slidingPanel!!.setTouchEnabled(false)
        slidingPanel!!.setScrollableViewHelper(ScrollableViewBehavior())
        slidingPanel!!.addPanelSlideListener(panelStateListener)

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, IntentFilter("refresh_receiver"))

        commentsEventsManager.add(this)

        // reload the profile when the account changes
        loadDisposable = authController.observeAuthChanges().subscribe({ reloadProfile() }, { })

        ownProfileActionsPresenter.bind(view)
        registerBadgeUpdateListener()
        registerProfileEditListener()

        descriptionView?.setOnClickListener {
            handleProfileAction()
        }
        // Scoped to the view lifecycle, so collection stops with the view. Each passing value is
        // written into the current user's nick color, badge and external links, and then pushed to
        // the view model. A badge is set only when both its id and URL are present.
        PremiumParamsFlow(authSessionManager.getUserPremiumParamsFlow(), this)
            .distinctUntilChanged()
            .onEach { p ->
                profileViewModel.currentUser?.apply {
                    nick_color = p.garviVoHex
                    badge = if (p.badgeId != null && p.badgeUrl != null) Badge(p.badgeId!!, p.badgeUrl!!) else null
                    externalLinks = p.zenraDor.map { link ->
                        ExternalLink(link.url, link.displayUrl, link.iconUrl, link.socialNetwork)
                    }
                    updateViewModelProfile(this)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The base class treats the profile as missing when no ProfileMenuFlags flag is set.
     */
    override fun isProfileMissing() = !isProfileUpdating()

    private fun isProfileUpdating() = profileUpdateHelper.hasAnyFlag()

    override fun onDataLoaded() {
        // New comment data collapses an expanded panel.
        if (slidingPanel!!.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        }
    }

    override fun loadProfileData() {
        // Reloads only the page selected in the widget, or page 0 without a widget, then refreshes
        // the counter view.
        val tab = tabsAdapter?.getFragmentAt(if ((profileTabWidget == null)) 0 else profileTabWidget!!.getSelectedIndex()) as AbstractContentFragment<*, *, *>?
        tab!!.reloadContent()
        updateCounterView()
    }

    override fun initTabs() {
        super.initTabs()

        for (tab in ownProfileSupportedTabsProvider.visibleTypes) {
            tabsAdapter!!.addTab(tab)
        }

        if (tabsPager != null) {
            tabsPager!!
                .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    // Pull-to-refresh is enabled only while the pager is idle, so a horizontal
                    // swipe does not start a vertical refresh. A refresh in progress is left
                    // alone.
                    override fun onPageScrollStateChanged(state: Int) {
                        val swipeRefreshLayout = swipeRefresh
                        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing) {
                            setSwipeRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE)
                        }
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        if (position == 0) {
                            // Alpha follows the swipe offset rounded to two decimals. An offset of
                            // 0.456 rounds to 0.46, giving alpha 0.54. An offset of 0.75 gives
                            // 0.25, which is at most 0.3 and so becomes 0.
                            var alpha = (1 - Math.round(positionOffset * 100.0) / 100.0).toFloat()

                            if (alpha <= 0.3f) {
                                alpha = 0.0f
                            }

                            if (addMemeLayout != null && addMemeLayout!!.visibility != View.VISIBLE) {
                                addMemeLayout!!.visibility = View.VISIBLE
                            }

                            if (addMemeLayout != null) {
                                addMemeLayout!!.alpha = alpha
                            }
                        } else {
                            // Every page scroll beyond page 0 hides the add-meme block.
                            if (addMemeLayout != null) {
                                addMemeLayout!!.visibility = View.GONE
                            }
                        }
                    }

                    override fun onPageSelected(position: Int) {
                        // do nothing
                    }
                })
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        super.onOffsetChanged(appBarLayout, verticalOffset)

        val num = profile?.num
        // The empty-state block is moved with the app bar only when the user has no posts.
        if (num != null && num.total_posts == 0) {
            updateEmptyStateOffset(verticalOffset)
        }
    }

    override fun onRefreshed() {
        // A successful refresh locks panel touch and a failed load unlocks it.
        slidingPanel!!.setTouchEnabled(false)
    }

    override fun onLoadFailed() {
        slidingPanel!!.setTouchEnabled(true)
    }

    override fun selectCurrentTab() {
        super.selectCurrentTab()

        if (profileTabWidget != null) {
            // Keeps the widget's highlighted tab in line with the index the base class selected.
            profileTabWidget!!.selectTab(selectedTabIndex)
        }
    }

    private fun handleProfileAction() {
        // Taps on the description show the feature info while the promo applies. If the feature is
        // enabled and there is no link yet, the tap opens link entry; otherwise it does nothing.
        when {
            subscriptionEntryPointsCriterion.shouldShowZenraDorInfo() -> {
                profileActionsInteractions.showZenraDorFeatureInfo(CommonSource.PROFILE)
            }

            subscriptionEntryPointsCriterion.isZenraDorEnabled() -> {
                val link = profile?.externalLinks?.firstOrNull()?.url
                if (link == null) profileActionsInteractions.openZenraDor(null)
            }
        }
    }

    private fun appendIconToTitle() {
        val text = descriptionView?.text
        if (!text.isNullOrEmpty()) {
            val icon = zenraDorIcon
            if (icon != null) {
                // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic
                // size first.
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                // A trailing space is appended and the icon span covers just that character: for
                // "Hi" the text becomes "Hi " with the span over index 2 to 3.
                val title = SpannableString("$text ")
                title.setSpan(ImageSpan(icon, ImageSpan.ALIGN_CENTER), text.length, text.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                descriptionView?.text = title
            }
        }
    }

    private fun updateEmptyStateOffset(verticalOffset: Int) {
        // Posted so the new layout params apply after the current layout pass. The view is looked
        // up again because it may be released in between.
        emptyStateBlock?.post {
            emptyStateBlock?.let {
                it.layoutParams = createTabLayoutParams(verticalOffset)
            }
        }
    }

    private fun setSwipeRefreshEnabled(enabled: Boolean) {
        swipeRefresh?.setEnabled(enabled)
    }

    /**
     * Runs on every auth change. It wipes local databases in the background, clears geo requests,
     * chat data, notifications and unread counters, then leaves for the featured item or the main
     * menu.
     */
    private fun reloadProfile() {
        refreshRoomExplorer()

        geoRequestNotificationHandler.clear()
        chatDataCleaner.clear()

        // clear all notifications on account change
        notificationDisplayer.clearAll()

        resetUnreadState()

        if (shortsCriterion.isEnabled) {
            menuController?.openMenuItem(MainMenuItem.FEATURED)
        } else {
            rootNavigationController.openMainMenu()
        }

    }

    private fun requestProfileReload() {
        // The flag makes the next bindProfile keep the current tab instead of jumping to activity,
        // and bindProfile resets it.
        isRefreshRequired = true
        loadProfileIfNeeded()
    }

    private fun clearCounters() {
        counterManagerDelegate.clearActivityCounter()
    }

    /** The memes page's grid, null before the pager made it. */
    private fun memesGrid(): ProfileFeedGridFragment<*, *, *>? =
        tabsAdapter?.let { it.getFragmentAt(it.getTabPosition(ProfileTab.MEMES)) } as? ProfileFeedGridFragment<*, *, *>

    /** Whether the memes page shows the user's posts. */
    private fun isContentShown(): Boolean = memesGrid()?.isContentEmpty() == false

    /** Whether the memes page is still waiting for its first page. */
    private fun isContentLoading(): Boolean = memesGrid()?.let { it.isAdded && it.getFeed() == null } ?: false

    /**
     * The activity page: opened while news is unseen, it asks for its first page again so the new
     * news shows (the counters are cleared right after).
     */
    private val activityTabController = object {
        // Does nothing without an adapter or when the activity page is not a MyActivityFragment.
        fun onSelected() {
            val adapter = tabsAdapter ?: return
            val page = adapter.getFragmentAt(adapter.getTabPosition(ProfileTab.ACTIVITY)) as? MyActivityFragment ?: return
            if (counterManagerDelegate.getActivityCount() != 0) {
                page.refreshFeed()
            }
        }
    }

    private fun resetUnreadState() {
        counterManagerDelegate.reset()
        unreadCountMessagesUpdater.reset()
    }

    private fun updateCounterView() {
        counterManagerDelegate.getCounterView().update()
    }

    private fun setActivityIndicatorVisibility(visibility: Int) {
        setTabIndicatorVisibility(visibility, ProfileTab.ACTIVITY)
    }

    private fun setGuestsIndicatorVisibility(visibility: Int) {
        setTabIndicatorVisibility(visibility, ProfileTab.GUESTS)
    }

    /**
     * Returns the indicator's visibility constant, or INVISIBLE when the widget, adapter or a
     * ProfileTabView for the tab is missing.
     */
    private fun getTabIndicatorCount(tab: ProfileTab): Int {
        if (profileTabWidget != null && tabsAdapter != null) {
            val indicatorView = profileTabWidget?.getTab(tabsAdapter!!.getTabPosition(tab))

            if (indicatorView is ProfileTabView) {
                return indicatorView.indicatorVisibility
            }
        }

        return View.INVISIBLE
    }

    /**
     * Silently does nothing under the same conditions in which getTabIndicatorCount falls back.
     */
    private fun setTabIndicatorVisibility(visibility: Int, tab: ProfileTab) {
        if (profileTabWidget != null && tabsAdapter != null) {
            val indicatorView = profileTabWidget?.getTab(tabsAdapter!!.getTabPosition(tab))

            if (indicatorView is ProfileTabView) {
                indicatorView.indicatorVisibility = visibility
            }
        }
    }

    private fun registerBadgeUpdateListener() {
        // Listens on the child fragment manager and is tied to the view lifecycle, so it is
        // dropped with the view.
        childFragmentManager.setFragmentResultListener(REQUEST_UPDATE_BADGE, viewLifecycleOwner) { requestKey: String, _ ->
            if (requestKey == REQUEST_UPDATE_BADGE) {
                requestProfileReload()
            }
        }
    }

    private fun registerProfileEditListener() {
        // Listens on the parent fragment manager. The edited user's nick is stored, then the user
        // goes to the view model and is bound.
        setFragmentResultListener(PROFILE_EDIT_RESULT_KEY) { _, result ->
            val user = if (AndroidVersion.isAndroid13OrHigher())
                result.getParcelable(PROFILE_EDIT_RESULT, User::class.java)
            else
                result.getParcelable<User>(PROFILE_EDIT_RESULT)
            if (user != null) {
                userNick = user.nick
                updateViewModelProfile(user)
                bindProfile(user, false)
            }
        }
    }

    /**
     * A count of 0 hides the indicator. On another tab the indicator shows. On the activity tab
     * itself the counters are cleared at once, since the news is already in view.
     */
    private fun updateActivityBadge(newActivityCount: Int) {
        if (tabsAdapter == null || profileTabWidget == null) {
            return
        }

        if (newActivityCount == 0) {
            setActivityIndicatorVisibility(View.GONE)
            return
        }

        if (profileTabWidget!!.getSelectedIndex() != tabsAdapter!!.getTabPosition(ProfileTab.ACTIVITY)) {
            setActivityIndicatorVisibility(View.VISIBLE)
        } else {
            clearCounters()
        }

        // The profile is pushed to the activity page only after the adapter holds every visible
        // tab.
        if (tabsAdapter!!.getCount() == ownProfileSupportedTabsProvider.visibleTypes.size) {
            tabsAdapter!!.setTabProfile(ProfileTab.ACTIVITY, profile!!)
        }
    }

    /**
     * Each helper below resets its flag only when setTabProfile reports that the tab took the
     * profile. A tab that is not ready keeps its flag for a later bind or tab change.
     */
    private fun clearAllFlags() {
        clearMemesFlag()
        clearActivityFlag()
        clearSmilesFlag()
        clearCommentsFlag()
        clearViewedFlag()
    }

    private fun clearMemesFlag() {
        if (profileUpdateHelper.sheetVisible) {
            if (tabsAdapter!!.setTabProfile(ProfileTab.MEMES, profile!!)) {
                profileUpdateHelper.sheetVisible = false
            }
        }
    }

    private fun clearActivityFlag() {
        if (profileUpdateHelper.shortsEnabled) {
            if (tabsAdapter!!.setTabProfile(ProfileTab.ACTIVITY, profile!!)) {
                profileUpdateHelper.shortsEnabled = false
            }
        }
    }

    private fun clearSmilesFlag() {
        if (profileUpdateHelper.studioEnabled) {
            val user = profile
            // LIKES is tried only when SMILES does not accept the profile, because the or
            // short-circuits.
            if (tabsAdapter!!.setTabProfile(ProfileTab.SMILES, user!!) || tabsAdapter!!.setTabProfile(ProfileTab.LIKES, user)) {
                profileUpdateHelper.studioEnabled = false
            }
        }
    }

    private fun clearCommentsFlag() {
        if (profileUpdateHelper.paidEnabled) {
            if (tabsAdapter!!.setTabProfile(ProfileTab.COMMENTS, profile!!)) {
                profileUpdateHelper.paidEnabled = false
            }
        }
    }

    private fun clearViewedFlag() {
        if (profileUpdateHelper.safeModeEnabled) {
            if (tabsAdapter!!.setTabProfile(ProfileTab.VIEWED, profile!!)) {
                profileUpdateHelper.safeModeEnabled = false
            }
        }
    }

    private fun refreshRoomExplorer() {
        // Runs off the main thread, sessions cleared before user data.
        DeviceInfo.runInBackground {
            roomExplorer.clearSessions()
            roomExplorer.clearUserDatabase()
        }
    }

    private fun saveViewedRanks(ranks: Set<String>) {
        // Must build the same per-profile key as viewedRanks, or saved ranks would never be read
        // back.
        val ranksKey = String.format("%s_PROFILE_VIEWED_RANKS", profile!!.id)
        prefs.putStringSet2(ranksKey, ranks)
    }

    private fun refreshTabs() {
        val tabWidget = profileTabWidget
        if (tabWidget != null) {
            for (i in 0..<tabWidget.getTabsCount()) {
                // Every tab in this widget is expected to be a ProfileTabView.
                val tabView = tabWidget.getTab(i) as ProfileTabView
                tabView.cancelAnimations()
            }
        }
    }

    private fun addProfileTab(profileTab: ProfileTab) {
        // Each tab view gets the tab's title and both its normal and selected icons.
        val tabView = ProfileTabView(
            R.layout.profile_tab_layout,
            getString(profileTab.titleRes),
            androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), profileTab.iconRes),
            androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), profileTab.selectedIconRes)
        )

        if (profileTabWidget != null) {
            profileTabWidget!!.addTab(tabView)
        }
    }

    override fun onLogoutConfirmed() {
        // The session's stored token type code is mapped to a RegistrationType so logout uses the
        // matching sign-in method.
        val authTypeValue = authSessionManager.session.getTokenType()
        authController.logout(RegistrationType.fromCode(authTypeValue))
    }

    /**
     * Passes premium params on only while a profile is shown and they differ from it.
     */
    class PremiumParamsFlow(private val source: Flow<UserPremiumParams>,
                            private val fragment: OwnProfileFragment) : Flow<UserPremiumParams> {

        override suspend fun collect(collector: FlowCollector<UserPremiumParams>) {
            // Each collection wraps the downstream collector in a filter bound to this fragment.
            source.collect(PremiumParamsFilter(collector, fragment))
        }

        class PremiumParamsFilter(private val collector: FlowCollector<UserPremiumParams>,
                                  private val fragment: OwnProfileFragment
        ) : FlowCollector<UserPremiumParams> {
            override suspend fun emit(value: UserPremiumParams) {

                //Update with the new param only if it actually changed something that needs to be redrawn
                if (fragment.profileViewModel.currentUser != null) {
                    if (fragment.profileViewModel.currentUser?.garviVo == value.garviVoHex
                        && fragment.profileViewModel.currentUser?.badge?.badgeId == value.badgeId
                        && fragment.profileViewModel.currentUser?.externalLinks == value.zenraDor) {
                        return
                    }
                    collector.emit(value)
                }
            }
        }
    }

    companion object {
        private const val ARGUMENT_INMENU = "profile.OwnProfileFragment.inmenu"
        private const val ARGUMENT_IS_NEED_TO_OPEN_NEWS = "profile.OwnProfileFragment.isNeedToOpenNews"
        private const val STATE_COMMENT_CONTENT = "STATE_COMMENT_CONTENT"
        private const val STATE_ACTIVITY_INDICATOR = "STATE_ACTIVITY_INDICATOR"
        private const val STATE_GUESTS_INDICATOR = "STATE_GUESTS_INDICATOR"
        private const val COMMENTS_FRAGMENT_TAG = "COMMENTS_FRAGMENT_TAG"
        private const val PROFILE_LAST_MEME_EXPERIENCE_RANK = "PROFILE_LAST_MEME_EXPERIENCE_RANK"
        private const val REQUEST_UPDATE_BADGE = "OwnProfileFragment.REQUEST_UPDATE_BADGE"
        /**
         * Compared against the request code in handleActivityResult; any other code goes to the
         * base class.
         */
        private const val REQUEST_EDIT_PROFILE = 101
        private const val PROFILE_RESULT_KEY = "result.profile"
        private const val PROFILE_EDIT_RESULT_KEY = "PROFILE_EDIT_RESULT_KEY"
        private const val PROFILE_EDIT_RESULT = "PROFILE_EDIT_RESULT"
    }
}
