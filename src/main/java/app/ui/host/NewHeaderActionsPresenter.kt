/*
 * Presents the header of one gallery post: the author and reposter nicknames, the avatar, a paid
 * badge animation, a subscribe button and a "more" button that opens an action sheet. attach reads
 * the post from the Bundle and builds a HeaderViewHolder that wires the click callbacks.
 * bindContent then fills the views according to the hosting fragment, whether the content is
 * blocked, and the mode returned by GalleryModeProvider. The viewHolder field is the shared state:
 * it is null before attach and after detach, so every view access goes through safe calls and does
 * nothing at those times. detach stops the badge animation, detaches the subscribe presenter and
 * releases the views, while onRecycle only hides the subscribe button.
 */
package app.ui.host

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.actionsheet.ActionSheetLauncher
import app.androidutil.AndroidVersion
import app.badges3.PaidBadgeAnimator
import app.feed.HardcodeFeedState
import app.features.profile.NicknameColorProvider
import app.gallery3.GalleryModeProvider
import app.gif.ContentTypeUtils
import app.gif.ExtraInfo
import app.gif.Debouncer
import app.gif.UserDisplayNameResolver
import app.navigation4.ProfileNavigator
import app.profile.AvatarUrlResolver
import app.ui.text.ColorStateLists
import co.briroto.x.R
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import views.ViewUtils
import gallery.subscribe.GallerySubscribePresenter
import mobi.garlavel.actionsheet.GarlaVelInterop
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewUserGalleryFragment
import mobi.garlavel.gallery_new.ban.NewBanMonoGalleryFragment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.User
import share.ShareScope
import ui.view.base.ViewHolderBase
import javax.inject.Inject

/**
 * The first five constructor parameters become properties directly, and the other five are plain
 * parameters copied into the private fields below.
 */
class NewHeaderActionsPresenter @Inject constructor(
    private val hardcodeFeedController: HardcodeFeedState,
    private val actionSheetStarter: ActionSheetLauncher,
    private val fragment: Fragment,
    private val badgeViewController: PaidBadgeAnimator,
    private val subscribeButtonViewController: GallerySubscribePresenter,
    authorHeaderTypeCriterion: GalleryModeProvider,
    avatarUrlProvider: AvatarUrlResolver,
    profileCoordinator: ProfileNavigator,
    nicknameColorManager: NicknameColorProvider,
    shortsCriterion: ShortsCriterion
) : ViewHost {

    private val authorHeaderTypeCriterion: GalleryModeProvider = authorHeaderTypeCriterion
    private val avatarUrlProvider: AvatarUrlResolver = avatarUrlProvider
    private val profileCoordinator: ProfileNavigator = profileCoordinator
    private val nicknameColorManager: NicknameColorProvider = nicknameColorManager
    private val shortsCriterion: ShortsCriterion = shortsCriterion

    /**
     * Assigned in attach and cleared in detach, so it holds the views of the header that is
     * currently bound.
     */
    private var viewHolder: HeaderViewHolder? = null

    /**
     * Looks up each header view once by id, and any of them may be null when the inflated layout
     * lacks that id. The init block routes taps to the callbacks that the presenter supplies.
     */
    private inner class HeaderViewHolder(
        view: View,
        onMoreClicked: () -> Unit,
        onAuthorNickClicked: () -> Unit,
        onCreatorAvatarClicked: () -> Unit,
        onReposterNickClicked: () -> Unit
    ) : ViewHolderBase(view) {
        private var repostHeader: ConstraintLayout? = view.findViewById(R.id.repostHeader)
        private var moreButton: View? = view.findViewById(R.id.ivMore)
        private var creatorAvatar: ImageView? = view.findViewById(R.id.creatorAvatar)
        private var reposterNick: TextView? = view.findViewById(R.id.reposterNick)
        private var userBadgeAnimation: LottieAnimationView? =
            view.findViewById(R.id.userBadgeAnimation)
        private var authorNick: TextView? = view.findViewById(R.id.authorNick)
        private var subscribeButton: View? = view.findViewById(R.id.subscribeButton)
        private var subscribeButtonTapZone: ViewGroup? =
            view.findViewById(R.id.subscribeButtonTapZone)

        init {
            moreButton?.setOnClickListener { onMoreClicked() }
            authorNick?.setOnClickListener { onAuthorNickClicked() }
            creatorAvatar?.setOnClickListener { onCreatorAvatarClicked() }
            reposterNick?.setOnClickListener { onReposterNickClicked() }
        }

        fun getAuthorNick(): TextView? = authorNick

        fun getCreatorAvatar(): ImageView? = creatorAvatar

        fun getRepostHeader(): ConstraintLayout? = repostHeader

        fun getReposterNick(): TextView? = reposterNick

        fun getSubscribeButton(): View? = subscribeButton

        fun getSubscribeButtonTapZone(): ViewGroup? = subscribeButtonTapZone

        fun getUserBadge(): LottieAnimationView? = userBadgeAnimation

        /**
         * This class only ever shows the more button and has no call that hides it.
         */
        fun showMoreButton() {
            moreButton?.setVisibility(View.VISIBLE)
        }

        /**
         * Removes the listeners so the lambdas that capture the post and presenter are released,
         * then nulls every field so all later getters return null.
         */
        override fun unbind() {
            moreButton?.setOnClickListener(null)
            authorNick?.setOnClickListener(null)
            creatorAvatar?.setOnClickListener(null)
            reposterNick?.setOnClickListener(null)
            repostHeader = null
            moreButton = null
            creatorAvatar = null
            reposterNick = null
            userBadgeAnimation = null
            authorNick = null
            subscribeButton = null
            subscribeButtonTapZone = null
        }
    }

    /**
     * Does nothing while the hardcode feed is enabled. authorInMyGallery is true only when the
     * host is a NewUserGalleryFragment that reports the current user's gallery. The post's flags
     * are passed to GarlaVelInterop by position, so their order must match that constructor.
     */
    private fun openActionSheet(funny: GarlaVel) {
        if (!hardcodeFeedController.isHardcodeFeedEnabled()) {
            var authorInMyGallery = false
            val fragment2 = fragment
            if (fragment2 is NewUserGalleryFragment) {
                authorInMyGallery = fragment2.isCurrentUserGallery
            }
            actionSheetStarter.show(
                fragment.childFragmentManager,
                GarlaVelInterop(
                    funny.id,
                    funny.state,
                    funny.type,
                    funny.isAbused,
                    funny.hasSource(),
                    funny.isRepublished,
                    ExtraInfo.hasInfo(funny),
                    funny.canBeSaved(),
                    funny.canBeBoosted,
                    funny.isOwnContent,
                    funny.isInMyGallery,
                    funny.isPinnable,
                    funny.isTextContent,
                    funny.isPictureContent,
                    funny.isVideoContent,
                    funny.isYoutubeContent
                ),
                authorInMyGallery
            )
        }
    }

    /**
     * Android 13 and later use the type-safe getParcelable overload, and older versions fall back
     * to the untyped one.
     */
    override fun attach(view: View, args: Bundle) {
        val content: GarlaVel? = if (AndroidVersion.isAndroid13OrHigher()) {
            args.getParcelable("mobi.garlavel.gallery_new.items.controllers.header.NewHeaderActionsPresenter.CONTENT_KEY", GarlaVel::class.java)
        } else {
            args.getParcelable<GarlaVel>("mobi.garlavel.gallery_new.items.controllers.header.NewHeaderActionsPresenter.CONTENT_KEY")
        }
        // Throws if the args carry no content under that key, so attach needs the GarlaVel bundled
        // by the caller.
        val funny = content!!
        // Taps on more go through the Debouncer before reaching openActionSheet. The author nick
        // and the avatar both open the original author, while the reposter nick opens the creator.
        val debouncer = Debouncer({ openActionSheet(funny) })
        viewHolder = HeaderViewHolder(
            view = view,
            onMoreClicked = { debouncer.run() },
            onAuthorNickClicked = { openOriginalAuthorProfile(funny) },
            onCreatorAvatarClicked = { openOriginalAuthorProfile(funny) },
            onReposterNickClicked = { openCreatorProfile(funny) }
        )
        // Must run after viewHolder is assigned, because bindContent reaches every view through
        // it.
        bindContent(funny)
        viewHolder?.showMoreButton()
    }

    /**
     * Opens the creator's profile, who is the reposter when the post has a source. It is a no-op
     * on the hardcode feed, for null content, or when there is no creator.
     */
    private fun openCreatorProfile(content: GarlaVel?) {
        if (hardcodeFeedController.isHardcodeFeedEnabled() || content == null) {
            return
        }
        content.creator?.let { profileCoordinator.openProfile(it) }
    }

    private fun openOriginalAuthorProfile(content: GarlaVel?) {
        if (hardcodeFeedController.isHardcodeFeedEnabled() || content == null) {
            return
        }
        content.getOriginalAuthor()?.let { profileCoordinator.openProfile(it) }
    }

    /**
     * Sets both the enabled and clickable states on the nick and the avatar, so disabled views
     * also stop reacting to taps.
     */
    private fun setAuthorClickable(clickable: Boolean) {
        viewHolder?.getAuthorNick()?.setEnabled(clickable)
        viewHolder?.getCreatorAvatar()?.setEnabled(clickable)
        viewHolder?.getAuthorNick()?.setClickable(clickable)
        viewHolder?.getCreatorAvatar()?.setClickable(clickable)
    }

    /**
     * A banned-gallery fragment or blocked-user content hides the whole header and disables the
     * author views, and nothing else is bound.
     */
    private fun bindContent(content: GarlaVel) {
        if ((fragment is NewBanMonoGalleryFragment) || ContentTypeUtils.isBlockedUserContent(content)) {
            viewHolder?.getRepostHeader()?.setVisibility(View.GONE)
            setAuthorClickable(false)
            return
        }
        setAuthorClickable(true)
        showContainer()
        val requireRepost = authorHeaderTypeCriterion.resolveMode()
        // The header type doesn't allow showing the author: hide the author views
        if (requireRepost == ShareScope.NONE || (requireRepost.isAuthorEnabled() && !content.hasSource())) {
            ViewUtils.setVisible(
                false,
                viewHolder?.getCreatorAvatar(),
                viewHolder?.getAuthorNick(),
                viewHolder?.getReposterNick(),
                viewHolder?.getSubscribeButtonTapZone()
            )
            return
        }
        // The badge comes from the creator rather than the original author, and the animation
        // starts only when that badge exists.
        val authorBadge = content.creator?.badge
        if (authorBadge != null) {
            viewHolder?.getUserBadge()?.let { view ->
                badgeViewController.startShowingAnimation(view, authorBadge.badgeUrl)
            }
        }
        // any is the original author. requireRepost2 is the creator only when the post has a
        // source, and null otherwise.
        var any: User? = content.getOriginalAuthor()
        val requireRepost2: User? = if (content.hasSource()) content.creator else null
        val authorNickStr: String?
        var baseName: String?
        if (requireRepost2 != null && requireRepost.isRepostEnabled) {
            viewHolder?.getReposterNick()?.setVisibility(View.VISIBLE)
            viewHolder?.getReposterNick()?.setText(fragment.getString(R.string.feed_republisher, content.creator?.nick))
        }
        // The nickname colour, with its pressed state, is applied only when the shorts criterion
        // is off.
        if (!shortsCriterion.isEnabled()) {
            viewHolder?.getAuthorNick()?.setTextColor(
                ColorStateLists.pressedStateColorMedium(nicknameColorManager.getNicknameColor(any))
            )
        }
        var c = 0
        // A resource id of 0 means no drawable. The verified icon goes in the end slot only for a
        // non-null author whose is_verified is true.
        viewHolder?.getAuthorNick()?.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (any == null || !any.is_verified) c else R.drawable.ic_verified_profile_middle, 0)
        // With no original author, the unregistered label is shown, there is no avatar source so
        // the default profile image is used, and the author views become non-clickable.
        if (any == null) {
            authorNickStr = fragment.getString(R.string.feed_user_unregistered)
            baseName = null
            setAuthorClickable(false)
        } else {
            authorNickStr = any.nick
            // The resolved base name is later passed to Glide as the avatar image source.
            baseName = UserDisplayNameResolver.getInstance(fragment.requireContext(), avatarUrlProvider).getBaseName(any)
        }
        viewHolder?.getAuthorNick()?.setVisibility(View.VISIBLE)
        viewHolder?.getAuthorNick()?.setText(authorNickStr)
        val view2 = viewHolder?.getCreatorAvatar()
        if (view2 != null) {
            // A null or empty base name falls back to the bundled profile drawable instead of a
            // Glide load.
            if (TextUtils.isEmpty(baseName)) {
                view2.setImageResource(R.drawable.profile)
            } else {
                Glide.with(fragment).load(baseName).into(view2)
            }
        }
        // The subscribe presenter receives the author even when it is null, and it attaches to the
        // header container when that container exists.
        subscribeButtonViewController.setUser(any)
        viewHolder?.getRepostHeader()?.let {
            subscribeButtonViewController.attach(it)
        }
        // The subscribe button is shown only for a known author who is not blocked and not already
        // subscribed to. Otherwise it is left in whatever state it had, and onRecycle hides it.
        if (any == null || any.is_blocked || any.is_in_subscriptions) {
            return
        }
        ViewUtils.setVisible(true, viewHolder?.getSubscribeButton())
    }

    /**
     * Public, and also called by bindContent before the author views are filled.
     */
    fun showContainer() {
        viewHolder?.getRepostHeader()?.setVisibility(View.VISIBLE)
    }

    /**
     * The badge animation is stopped first, while viewHolder still holds the badge view that
     * unbind would null.
     */
    override fun detach() {
        viewHolder?.getUserBadge()?.let {
            badgeViewController.stopShowingAnimation(it)
        }
        subscribeButtonViewController.detach()
        viewHolder?.unbind()
        viewHolder = null
    }

    override fun onRecycle() {
        subscribeButtonViewController.hideSubscribeButton()
    }

    /**
     * Empty when nothing is attached or when the layout lacks the repost header.
     */
    override val views: List<View>
        get() = listOfNotNull(viewHolder?.getRepostHeader())

    companion object {
        /** The argument under which [attach] takes the page's post (a GarlaVel). */
        const val CONTENT_KEY = "mobi.garlavel.gallery_new.items.controllers.header.NewHeaderActionsPresenter.CONTENT_KEY"
    }
}
