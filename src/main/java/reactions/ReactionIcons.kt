/*
 * Chooses the drawable, raw-animation and dimension values used to draw reactions, based on three
 * switches: shortsCriterion.isEnabled(), verticalFeedCriterion.isShortsHidden(), and whether the
 * interactor reports awesome reactions enabled or a default content category of AWESOME. The lazy
 * fields are resolved once, on first access, and keep that result for the life of the instance,
 * even if the switches change later. The get* functions re-check the switches on every call. In
 * each when block the first true branch wins, so the order of the branches sets the priority.
 */
package reactions

import javax.inject.Inject
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import ads3.InteractorLocator
import app.androidutil.DimensUtils
import app.shorts.ShortsVisibilityChecker
import co.briroto.x.R
import content.ContentCategory
import mobi.garlavel.app.features.ShortsCriterion
import resources.ResourceProvider
import resources.ShadowIconFactory.createShadowBitmap
import resources.ShadowIconFactory.tintDrawable

class ReactionIcons @Inject constructor(
    private val verticalFeedCriterion: ShortsVisibilityChecker,
    private val shortsCriterion: ShortsCriterion,
    private val resourcesProvider: ResourceProvider
) {

    /**
     * Resolved once: a heart when shorts are enabled, the like icon in awesome mode, and the smile
     * otherwise, each tinted with the quaternary text color. Because || short-circuits, the
     * default category is read only when the interactor flag is false.
     */
    private val likeSmallDrawable by lazy {
        resourcesProvider.tintDrawable(
            when {
                shortsCriterion.isEnabled() -> R.drawable.ic_heart_20
                InteractorLocator.getInteractor().isAwesomeReactionsEnabled() || reactionState.isAwesome -> R.drawable.ic_like_small
                else -> R.drawable.smile_small
            },
            R.color.text_icons_quaternary
        )
    }

    /**
     * Active counterpart of likeSmallDrawable, with the same branch order but tinted with the
     * reaction_like color instead of the quaternary one.
     */
    private val likeSmallActiveDrawable by lazy {
        resourcesProvider.tintDrawable(
            when {
                shortsCriterion.isEnabled() -> R.drawable.ic_heart_fill_20
                InteractorLocator.getInteractor().isAwesomeReactionsEnabled() || reactionState.isAwesome -> R.drawable.ic_like_small_active
                else -> R.drawable.smile_small_active
            },
            R.color.reaction_like
        )
    }

    /**
     * The shadowed 32-size bitmaps are built on first use and reused afterwards; every one is
     * gray_0 except the filled heart, which uses reaction_like.
     */
    private val heartBitmap by lazy {
        resourcesProvider.createShadowBitmap(R.drawable.ic_heart_32, R.color.gray_0)
    }

    private val heartFillBitmap by lazy {
        resourcesProvider.createShadowBitmap(R.drawable.ic_heart_fill_32, R.color.reaction_like)
    }

    private val messageBitmap by lazy {
        resourcesProvider.createShadowBitmap(R.drawable.ic_message_dots_circle_32, R.color.gray_0)
    }

    private val moreBitmap by lazy {
        resourcesProvider.createShadowBitmap(R.drawable.ic_dots_horizontal_32, R.color.gray_0)
    }

    private val shareBitmap by lazy {
        resourcesProvider.createShadowBitmap(R.drawable.ic_share_32, R.color.gray_0)
    }

    /**
     * These public properties only return the lazily cached values above, so reading any of them
     * for the first time triggers the resource work.
     */
    val likeDrawable: Drawable?
        get() = likeSmallDrawable

    val activeLikeDrawable: Drawable?
        get() = likeSmallActiveDrawable

    val heartBitmapValue: Bitmap?
        get() = heartBitmap

    val heartFillBitmapValue: Bitmap?
        get() = heartFillBitmap

    val messageBitmapValue: Bitmap?
        get() = messageBitmap

    val moreBitmapValue: Bitmap?
        get() = moreBitmap

    val shareBitmapValue: Bitmap?
        get() = shareBitmap

    /**
     * True only for the AWESOME constant; every other category falls through to the smile branches
     * below.
     */
    private val ContentCategory.isAwesome: Boolean
        get() = this == ContentCategory.AWESOME

    /**
     * Not cached: each read asks the interactor for defaultSettings again, so a changed setting
     * affects the get* functions but not lazy fields that are already resolved.
     */
    private val reactionState: ContentCategory
        get() = InteractorLocator.getInteractor().defaultSettings

    fun getAccentColor() = R.color.accent_primary

    fun getTextColor() = R.color.text_icons_pure

    /**
     * isShortsHidden takes priority and gives the "_nd" icon. Otherwise, the interactor flag or an
     * AWESOME default both give the same awesome icon, and the smile is used only when both are
     * false. Example: shorts not hidden, flag false, default AWESOME gives ic_awesome_inactive.
     */
    fun getAwesomeInactiveIcon() =
        when {
            verticalFeedCriterion.isShortsHidden() -> R.drawable.ic_awesome_inactive_nd
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.drawable.ic_awesome_inactive
            reactionState.isAwesome -> R.drawable.ic_awesome_inactive
            else -> R.drawable.ic_smile
        }

    fun getAwesomeActiveIcon() =
        when {
            verticalFeedCriterion.isShortsHidden() -> R.drawable.ic_awesome_active_nd
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.drawable.ic_awesome_active
            reactionState.isAwesome -> R.drawable.ic_awesome_active
            else -> R.drawable.ic_smile_active
        }

    fun getAwfulInactiveIcon() =
        when {
            verticalFeedCriterion.isShortsHidden() -> R.drawable.ic_awful_inactive_nd
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.drawable.ic_awful_inactive
            reactionState.isAwesome -> R.drawable.ic_awful_inactive
            else -> R.drawable.ic_unsmile
        }

    fun getAwfulActiveIcon() =
        when {
            verticalFeedCriterion.isShortsHidden() -> R.drawable.ic_awful_active_nd
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.drawable.ic_awful_active
            reactionState.isAwesome -> R.drawable.ic_awful_active
            else -> R.drawable.ic_unsmile_active
        }

    /**
     * Unlike the heart and awful animations, this one has no shorts branch; only awesome mode or
     * an AWESOME default picks element_awesome.
     */
    fun getElementAnimation() =
        when {
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.raw.element_awesome
            reactionState.isAwesome -> R.raw.element_awesome
            else -> R.raw.ask_to_smile
        }

    /**
     * When shorts are enabled the heart animation wins over any awesome or smile choice.
     */
    fun getHeartAnimation() =
        when {
            shortsCriterion.isEnabled() -> R.raw.heart
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.raw.awesome
            reactionState.isAwesome -> R.raw.awesome
            else -> R.raw.smile
        }

    /**
     * Returns 0 instead of a raw resource id when shorts are enabled, so callers must treat 0 as
     * having no reset animation.
     */
    fun getAwfulResetAnimation() =
        when {
            shortsCriterion.isEnabled() -> 0
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.raw.awful_reset
            reactionState.isAwesome -> R.raw.awful_reset
            else -> R.raw.reset_unsmile
        }

    /**
     * Same priority as the reset variants: 0 under shorts, then awful in awesome mode, and unsmile
     * otherwise.
     */
    fun getAwfulAnimation() =
        when {
            shortsCriterion.isEnabled() -> 0
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.raw.awful
            reactionState.isAwesome -> R.raw.awful
            else -> R.raw.unsmile
        }

    fun getAwesomeResetAnimation() =
        when {
            shortsCriterion.isEnabled() -> 0
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.raw.awesome_reset
            reactionState.isAwesome -> R.raw.awesome_reset
            else -> R.raw.reset_smile
        }

    fun getActivityIcon() =
        when {
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.drawable.ic_like_small_active
            reactionState.isAwesome -> R.drawable.ic_like_small_active
            else -> R.drawable.ic_activity_smile
        }

    /**
     * Gives 0 in awesome mode, and otherwise 3dp converted to pixels at call time, so the result
     * depends on the current display density.
     */
    fun getCounterDefault() =
        when {
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> 0
            reactionState.isAwesome -> 0
            else -> DimensUtils.dpToPx(3)
        }

    /**
     * The small dislike icons have no shorts or hidden-shorts branch; they switch only between
     * awesome and smile variants.
     */
    fun getDislikeSmallIcon() =
        when {
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.drawable.ic_dislike_small
            reactionState.isAwesome -> R.drawable.ic_dislike_small
            else -> R.drawable.unsmile_small
        }

    fun getDislikeSmallActiveIcon() =
        when {
            InteractorLocator.getInteractor().isAwesomeReactionsEnabled() -> R.drawable.ic_dislike_small_active
            reactionState.isAwesome -> R.drawable.ic_dislike_small_active
            else -> R.drawable.unsmile_small_active
        }
}
