/*
 * Base fragment for one user's profile screen: it reads the user id and nick from arguments or
 * saved state, binds the shared header views, and loads or restores a User. onViewStateRestored
 * observes the view model once, and with no user it calls the subclass's requestProfile with a
 * ProfileRestCallback. That callback's results come back through the companion dispatch methods
 * into handleProfileLoaded or handleError. bindProfile fills nickname, cover and avatar, then
 * either marks the profile forbidden or deleted and shows an error tooltip, or calls
 * onProfileBound. nickView, coverView, avatarView and avatarTarget are set in onViewCreated and
 * cleared in onDestroyView, so the loading methods need a live view.
 */
package mobi.garlavel.profile

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import toolbar.FeatureClickHandler
import navigation.NavigationIcon
import co.briroto.x.R
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import auth.AuthSessionManager
import safemode.StoreSafeModeCriterion
import javax.inject.Inject
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.main.MenuFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import app.gif.TooltipHelper
import app.gif.UserDisplayNameResolver
import app.gif.addInsetsListener
import app.gif.setInsetsListener
import app.profile.AvatarUrlResolver
import app.profile.ProfileProvider
import app.profile.ProfileViewModel
import navigation.NavigationHost
import app.features.profile.NicknameColorProvider
import app.ui.text.ColorStateLists
import app.ui.text.ColorUtils

abstract class ProfileBaseFragment : MenuFragment(), NavigationHost {

    // region Dependencies
    @Inject
    lateinit var profileViewModel: ProfileViewModel

    @Inject
    lateinit var authSessionManager: AuthSessionManager

    @Inject
    lateinit var snackHelper: TooltipHelper

    @Inject
    lateinit var storeSafeModeCriterion: StoreSafeModeCriterion

    @Inject
    lateinit var avatarUrlProvider: AvatarUrlResolver

    @Inject
    lateinit var nicknameColorManager: NicknameColorProvider

    @Inject
    lateinit var mShortsCriterion: ShortsCriterion
    // end region

    // region User info
    protected var userId: String? = null
        private set
    /**
     * Shown in nickView before the profile arrives; handleProfileLoaded replaces it with the
     * server nick.
     */
    protected var userNick: String? = null
    /**
     * Set by a 403 response or a banned profile; with isDeleted it makes the restore observer skip
     * loading and binding.
     */
    protected var isForbidden = false
        private set
    protected var isDeleted = false
        private set
    /**
     * Only read in bindProfile: when true on another user's profile, the nickname text and color
     * are left as they are.
     */
    protected var isRefreshRequired = false
    /**
     * Set in onCreate only when a uid is present; without one it stays false.
     */
    protected var isOwnProfile = false
        private set
    // end region
    // region Common views

    protected var nickView: TextView? = null
        private set
    protected var badgeAnimationView: LottieAnimationView? = null
        private set
    protected var coverView: ImageView? = null
        private set
    protected var avatarView: ImageView? = null
        private set
    private var blurView: View? = null
    /**
     * Layout height of blurView captured on the first inset callback; null until then.
     */
    private var blurBaseHeight: Int? = null

    //endregion
    //region Toolbar

    private var toolbarScrollHelper: FeatureClickHandler? = null
    // endregion

    private var avatarTarget: Target<Drawable>? = null

    /**
     * Created in onViewCreated; loadProfileIfNeeded passes it on, so a request made before
     * onViewCreated gets null.
     */
    protected var profileCallback: GarlaVelRestCallback<User, ProfileBaseFragment>? = null
        private set

    /**
     * Each call sets the height to the layout's original height plus offsetTop, so repeated inset
     * callbacks keep the same blur view height.
     */
    private fun adjustBlurHeight(offsetTop: Int) {
        val blurViewLp = blurView!!.layoutParams
        // Example: a layout height of 200 and an inset of 48 give 248; a later inset of 60 gives
        // 260, not 308, because the base stays 200.
        val baseHeight = blurBaseHeight ?: blurViewLp.height.also { blurBaseHeight = it }
        blurViewLp.height = baseHeight + offsetTop
        // Reassigning layoutParams makes the view lay out again with the new height.
        blurView!!.layoutParams = blurViewLp
    }

    /**
     * Called for a banned or deleted profile and for 403/404 responses; subclasses override it to
     * react.
     */
    protected open fun onProfileUnavailable() {}
    /**
     * Called from ProfileRestCallback.onFinish after each profile request.
     */
    internal open fun onRequestFinished() {}

    /**
     * isRestore is true when binding view model data in onViewStateRestored and false after a
     * fresh load; this base implementation does not read it.
     */
    protected open fun bindProfile(profile: User, isRestore: Boolean) {
        requireActivity().invalidateOptionsMenu()
        // The nickname is written for the own profile, or for another user when no refresh is
        // pending.
        if (isOwnProfile || !isRefreshRequired) {
            if (!TextUtils.isEmpty(userNick)) {
                nickView!!.text = userNick
            }
            // With the shorts feature on, the nickname keeps its layout color.
            if (!mShortsCriterion.isEnabled) {
                nickView!!.setTextColor(
                    ColorStateLists.buttonStateColorList(
                        nicknameColorManager.getNicknameColor(
                            profile
                        )
                    )
                )
            }
        }

        val avatarUrl: String?
        if (storeSafeModeCriterion.isEnabled()) {
            avatarUrl = avatarUrlProvider.getUserAvatarUrl(profile)
        } else {
            loadCover(profile.coverUrl)
            val displayNameResolver =
                UserDisplayNameResolver.getInstance(requireContext(), avatarUrlProvider)
            avatarUrl = displayNameResolver.getNameForSize(profile)
        }
        applyAvatar(avatarUrl, profile.photoBgColor)
        // Banned is checked before deleted, so a profile that is both shows only the banned
        // message; the flag set here also stops later restores from binding.
        if (profile.isBanned) {
            isForbidden = true
            onProfileUnavailable()
            snackHelper.showResourceInContainer(view, R.string.error_api_user_banned, 0L)
        } else if (profile.isDeleted) {
            isDeleted = true
            onProfileUnavailable()
            snackHelper.showResourceInContainer(view, R.string.error_api_user_deleted, 0L)
        } else {
            onProfileBound()
        }
    }

    protected open fun onProfileBound() {}
    /**
     * The "profile" tag keeps a second request from starting while one is running.
     */
    protected fun loadProfileIfNeeded() {
        if (!isTaskRunning("profile")) {
            requestProfile("profile", profileCallback)
        }
    }

    /**
     * Subclasses start the call under this tag; the callback routes the result to
     * handleProfileLoaded or handleError.
     */
    protected abstract fun requestProfile(
        tag: String,
        callback: GarlaVelRestCallback<User, ProfileBaseFragment>?
    )

    /**
     * Needs toolbarScrollHelper from onNewToolbarReady whenever hasToolbar is true, or the !!
     * throws.
     */
    protected override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        if (hasToolbar()) {
            getToolbarController()!!.setFlipperHelper(toolbarScrollHelper!!)
        }
    }

    protected open fun applyAvatar(avatarUrl: String?, placeHolderColor: String?) {
        loadAvatar(avatarUrl, ColorUtils.parseColorOrZero(placeHolderColor))
    }

    protected open fun loadCover(coverUrl: String?) {
        // An empty URL or safe mode clears the cover, so an earlier cover image is removed.
        if (!TextUtils.isEmpty(coverUrl) && !storeSafeModeCriterion.isEnabled()) {
            Glide.with(this).load(coverUrl).into(
                coverView!!
            )
        } else {
            coverView!!.setImageDrawable(null)
        }
    }

    protected fun showDefaultAvatar() {
        avatarView!!.setImageResource(R.drawable.profile)
    }

    /**
     * Needs avatarTarget from onViewCreated; the placeholder shows the profile's background color
     * while loading, and R.drawable.profile replaces it on error.
     */
    private fun loadAvatar(avatarUrl: String?, placeHolderColor: Int) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            val placeholder = ColorDrawable(placeHolderColor)
            // The result goes through AvatarBlurTarget, so the blur is applied after each load;
            // ARGB_8888 decoding is asked for instead of Glide's default.
            Glide.with(this).load(avatarUrl)
                .apply(
                    RequestOptions()
                        .error(R.drawable.profile)
                        .placeholder(placeholder)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                )
                .into(avatarTarget!!)
        } else {
            // A null or empty URL shows the bundled avatar without any request.
            showDefaultAvatar()
        }
    }

    /**
     * The view model backs the profile property and the save/restore keyed by fragment id.
     */
    protected open fun updateViewModelProfile(profile: User?) {
        profileViewModel.updateUser(profile)
    }

    /**
     * Returning false skips building and registering the toolbar helper in onNewToolbarReady and
     * onVisibilityChanged.
     */
    protected open fun hasToolbar(): Boolean {
        return true
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .setNavigationIconRes(R.drawable.ic_arrow_left_24)
            .setLogoVisible(false)
            .setNavigationIcon(NavigationIcon.BACK)
    }

    override fun onNewToolbarReady() {
        super.onNewToolbarReady()
        if (hasToolbar()) {
            // The helper inflates a layout into this toolbar, so it is built once per new toolbar.
            toolbarScrollHelper = createToolbarHelper(toolbar!!)
            getToolbarController()!!.setFlipperHelper(toolbarScrollHelper!!)
        }
    }

    override fun isBackButtonVisible(): Boolean {
        return mShortsCriterion.isEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start reads the "uid" and "nick" arguments; recreation reads the "intent." keys
        // written in onSaveInstanceState.
        if (savedInstanceState == null) {
            userId = requireArguments().getString("uid")
            userNick = requireArguments().getString("nick")
        } else {
            userId = savedInstanceState.getString("intent.uid")
            userNick = savedInstanceState.getString("intent.nick")
        }
        val hasUid = !TextUtils.isEmpty(userId)
        val hasUserNick = !TextUtils.isEmpty(userNick)
        if (hasUid) {
            // Decides whether the nickname is always written in bindProfile.
            isOwnProfile = authSessionManager.isCurrentUser(
                userId!!
            )
        }
    }

    override fun onDestroyView() {
        avatarTarget = null
        nickView = null
        badgeAnimationView = null
        coverView = null
        avatarView = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model saves its user under the fragment id as text; onViewStateRestored
        // restores with the same key.
        profileViewModel.onSave(id.toString())
        outState.putString("intent.uid", userId)
        outState.putString("intent.nick", userNick)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nickView = view.findViewById(R.id.profileNickName)
        badgeAnimationView = view.findViewById(R.id.userBadgeAnimation)
        coverView = view.findViewById(R.id.profileCover)
        avatarView = view.findViewById(R.id.avatarProfile)
        blurView = view.findViewById(R.id.blurImage)
        // Must follow the lookups above, since it wraps avatarView.
        createAvatarTarget()
        profileCallback = createRestCallback()
        setInsetsListener(requireNotNull(toolbar), true, false)
        // Each inset callback hands its top offset to adjustBlurHeight, growing blurView beyond
        // its layout height.
        addInsetsListener(requireNotNull(blurView), { adjustBlurHeight(it.toInt()) }, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restores the saved user only after recreation and only when the view model has none.
        if (savedInstanceState != null && isProfileMissing()) {
            profileViewModel.onRestore(id.toString())
        }
        // One-shot observer: it removes itself on the first value, so later view model changes do
        // not bind or load again.
        val observer: Observer<User?> = object : Observer<User?> {
            override fun onChanged(user: User?) {
                profileViewModel.userLiveData.removeObserver(this)
                val isAvailable = !isForbidden && !isDeleted
                // No user and available: request it; user and available: bind with isRestore true;
                // forbidden or deleted: only the unavailable hook runs.
                if (user == null && isAvailable) {
                    loadProfileIfNeeded()
                } else if (isAvailable) {
                    bindProfile(user!!, true)
                } else {
                    onProfileUnavailable()
                }
            }
        }
        // LiveData delivers an already set value right after observe, so a held user is bound at
        // once.
        profileViewModel.userLiveData.observe(this, observer)
    }

    /**
     * Inserts the inflated layout at index 0 of the toolbar, then finds secondaryView inside the
     * toolbar for a helper with duration 200.
     */
    private fun createToolbarHelper(toolbar: Toolbar): FeatureClickHandler {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.other_profile_toolbar_layout, toolbar, false)
        toolbar.addView(view, 0)
        val secondaryView = toolbar.findViewById<View>(R.id.secondaryView)
        return FeatureClickHandler.builder()
            .setToolbar(toolbar)
            .setSecondaryView(secondaryView)
            .setDuration(200)
            .build()
    }

    private fun createAvatarTarget() {
        avatarTarget = AvatarBlurTarget(avatarView!!)
    }

    private fun createRestCallback(): GarlaVelRestCallback<User, ProfileBaseFragment> {
        return ProfileRestCallback(snackHelper)
    }

    /**
     * Read from the view model on each access, so it reflects the latest update or restore.
     */
    protected val profile: User?
        get() = profileViewModel.currentUser

    /**
     * Decides whether onViewStateRestored restores from the view model; subclasses can widen the
     * check.
     */
    protected open fun isProfileMissing(): Boolean {
        return profile == null
    }

    /**
     * Gives other components the current profile, read live from the view model on each access.
     */
    val profileProvider: ProfileProvider = ViewModelProfileProvider()

    private inner class ViewModelProfileProvider : ProfileProvider {
        override val profile: User?
            get() = profileViewModel.currentUser
    }

    /**
     * Entry points for ProfileRestCallback, which cannot reach the private handlers.
     */
    companion object {
        fun dispatchError(profileBaseFragment: ProfileBaseFragment, code: Int, data: FunCorpRestError?) {
            profileBaseFragment.handleError(code, data)
        }

        fun dispatchProfile(profileBaseFragment: ProfileBaseFragment, profile: User) {
            profileBaseFragment.handleProfileLoaded(profile)
        }
    }

    /**
     * ProfileRestCallback sends only 403 and 404 here; any other code would call the hook without
     * setting a flag.
     */
    private fun handleError(code: Int, data: FunCorpRestError?) {
        when (code) {
            403 -> isForbidden = true
            404 -> isDeleted = true
        }
        onProfileUnavailable()
    }

    /**
     * The view model is updated first, so profile already returns this profile inside
     * bindProfile and its overrides.
     */
    private fun handleProfileLoaded(profile: User) {
        updateViewModelProfile(profile)
        // Server values replace the argument id and nick, so onSaveInstanceState stores them.
        userId = profile.id
        userNick = profile.nick
        bindProfile(profile, false)
    }
}
