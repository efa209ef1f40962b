/*
 * Shows a user's meme experience (nick, rank, number of days and, on the own profile, the next
 * milestone) with either a badge image or the avatar, and closes the activity on a tap. initView
 * reads the User and the own-profile flag from the Bundle, finds the views, builds the two Glide
 * targets and then binds the profile, while releaseView clears those targets and drops every view
 * reference. updateBadge chooses between a badge load and an avatar load. A failed badge load
 * falls through to the avatar, and every avatar outcome leaves the avatar container shown and the
 * progress view hidden.
 */
package app.profile.experience

import javax.inject.Inject
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.androidutil.AndroidVersion
import app.logging.Logger
import com.bumptech.glide.request.target.CustomTarget
import app.presenter.ContentPresenter
import app.profile.AvatarUrlResolver
import region.RegionManager
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.view.clicks
import app.text.PluralsFormatter
import app.theme.ThemedResources
import com.bumptech.glide.request.transition.Transition
import views.setVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import mobi.garlavel.international.domain.RegionCode
import mobi.garlavel.rest.content.User
import mobi.garlavel.util.DynamicHeightImageView
import ui.view.base.ViewHolderBase

/**
 * All view fields are set only between initView and releaseView, and the methods below dereference
 * them with !!, so they throw if a Glide callback or bind runs outside that window.
 */
class MemeExperiencePresenter @Inject constructor(
    private val activity: Activity,
    private val regionManager: RegionManager,
    private val avatarUrlProvider: AvatarUrlResolver
) : ContentPresenter() {

    /**
     * Set in initView and read later by the Glide callbacks for the avatar URL and the verified
     * flag.
     */
    private lateinit var profile: User
    private var isOwnProfile: Boolean = false
    private var memeExperienceLayout: View? = null
    private var closeButton: View? = null
    private var badgeImage: DynamicHeightImageView? = null
    private var avatarContainer: View? = null
    private var badgeProgress: View? = null
    private var verifiedView: View? = null
    private var nickView: TextView? = null
    private var avatarView: ImageView? = null
    private var daysView: TextView? = null
    private var rankView: TextView? = null
    private var milestoneView: TextView? = null
    /**
     * Both targets are built once per initView in setupImageTargets and reused by every load, so a
     * new load into the same target replaces the previous one.
     */
    private var badgeBitmapTarget: Target<Bitmap>? = null
    private var avatarDrawableTarget: Target<Drawable>? = null

    override fun ViewHolderBase.initView(args: Bundle) {
        val holder = this
        // Android 13 and later use the typed overload, and older versions use the deprecated
        // untyped one; the cast throws when ARG_PROFILE is absent.
        profile = (if (AndroidVersion.isAndroid13OrHigher()) {
            args.getParcelable(ARG_PROFILE, User::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable(ARG_PROFILE)
        }) as User
        // A missing flag reads as false, so the profile is treated as someone else's and the
        // milestone stays hidden.
        isOwnProfile = args.getBoolean(ARG_IS_OWN_PROFILE)

        memeExperienceLayout = holder.view.findViewById(co.briroto.x.R.id.memeExperienceLayout)
        closeButton = holder.view.findViewById(co.briroto.x.R.id.memeExperienceCloseButton)
        badgeImage = holder.view.findViewById(co.briroto.x.R.id.memeExperienceBadge)
        avatarContainer = holder.view.findViewById(co.briroto.x.R.id.avatarContainer)
        badgeProgress = holder.view.findViewById(co.briroto.x.R.id.memeExperienceBadgeProgress)
        verifiedView = holder.view.findViewById(co.briroto.x.R.id.verifiedUser)
        nickView = holder.view.findViewById(co.briroto.x.R.id.memeExperienceNickName)
        avatarView = holder.view.findViewById(co.briroto.x.R.id.avatar)
        daysView = holder.view.findViewById(co.briroto.x.R.id.memeExperienceDays)
        rankView = holder.view.findViewById(co.briroto.x.R.id.memeExperienceRank)
        milestoneView = holder.view.findViewById(co.briroto.x.R.id.memeExperienceMilestone)
        // A click on the layout or on the close button closes the screen
        val clicks = Observable.merge(memeExperienceLayout!!.clicks(), closeButton!!.clicks())
        autoDispose(clicks.subscribe { activity.finish() })
        // Must run before bindProfile, because bindProfile ends in updateBadge, whose loads use
        // the targets with !!.
        setupImageTargets(holder)
        bindProfile(holder)
    }

    override fun ViewHolderBase.releaseView() {
        val holder = this
        // Targets are cleared while the views are still set: clearing the avatar target calls
        // onLoadCleared, which writes to avatarView and the other views through applyAvatar.
        Glide.with(holder.view).clear(avatarDrawableTarget)
        avatarDrawableTarget = null
        Glide.with(holder.view).clear(badgeBitmapTarget)
        badgeBitmapTarget = null
        memeExperienceLayout = null
        closeButton = null
        badgeImage = null
        avatarContainer = null
        badgeProgress = null
        verifiedView = null
        nickView = null
        avatarView = null
        daysView = null
        rankView = null
        milestoneView = null
    }

    private fun setupImageTargets(holder: ViewHolderBase) {
        // On success only the badge stays visible, and both the avatar container and the progress
        // view are hidden.
        badgeBitmapTarget = object : BitmapImageViewTarget(badgeImage) {
            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                super.onResourceReady(resource, glideAnimation)
                setVisible(arrayOf(avatarContainer, badgeProgress), false)
                setVisible(arrayOf<View?>(badgeImage), true)
            }

            // Falls back to the avatar when the badge can't be loaded
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Until the avatar target finishes, the progress view shown by loadBadge stays
                // visible.
                loadAvatar(holder, avatarUrlProvider.getUserAvatarUrl(profile))
            }
        }
        avatarDrawableTarget = object : CustomTarget<Drawable>() {
            // Shared by success, cleared and failed loads, so every outcome ends with the avatar
            // container shown and the progress view hidden. The verified mark follows
            // profile.is_verified.
            private fun applyAvatar(drawable: Drawable?) {
                avatarView!!.setImageDrawable(drawable)
                setVisible(arrayOf(verifiedView), profile.is_verified)
                setVisible(arrayOf(avatarContainer), true)
                setVisible(arrayOf(badgeProgress), false)
            }

            override fun onResourceReady(resource: Drawable, glideAnimation: Transition<in Drawable>?) {
                applyAvatar(resource)
            }

            // Also reached from releaseView's clear, which then sets the placeholder drawable on
            // the avatar.
            override fun onLoadCleared(placeholder: Drawable?) {
                applyAvatar(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                applyAvatar(errorDrawable)
            }
        }
    }

    private fun loadAvatar(holder: ViewHolderBase, avatarUrl: String?) {
        // The same drawable is used as the placeholder and as the error image, so a failing avatar
        // URL still ends in applyAvatar with the default profile picture.
        val placeholderDrawable =
            ThemedResources.getDrawable(activity, co.briroto.x.R.drawable.profile)
        Glide.with(holder.view).load(avatarUrl).placeholder(placeholderDrawable)
            .error(placeholderDrawable).into(avatarDrawableTarget!!)
    }

    private fun loadBadge(holder: ViewHolderBase, badgeUrl: String, aspectRatio: Float) {
        // The height ratio is set before loading, and the progress view is shown until one of the
        // two targets hides it.
        badgeImage!!.heightRatio = aspectRatio
        setVisible(arrayOf(badgeProgress), true)
        Glide.with(holder.view).asBitmap()
            .load(badgeUrl)
            .into(badgeBitmapTarget!!)
    }

    // Brazil always gets the avatar; elsewhere the badge is shown when it has a URL
    private fun updateBadge(holder: ViewHolderBase, badgeUrl: String?) {
        // Without a region the code falls back to UNKNOWN, which takes the non-Brazil branches.
        val regionCode = regionManager.region?.regionCode ?: RegionCode.UNKNOWN
        val memeXPBadgePointSize = profile.memeExperience.badgePointSize
        // The ratio is height over width: a 200 by 100 point size gives 100 / 200 = 0.5, and a
        // missing size gives 1.
        val aspectRatio =
            if (memeXPBadgePointSize == null) 1f else memeXPBadgePointSize.y.toFloat() / memeXPBadgePointSize.x
        if (regionCode == RegionCode.BRAZIL) {
            loadAvatar(holder, avatarUrlProvider.getUserAvatarUrl(profile))
        } else if (badgeUrl != null) {
            loadBadge(holder, badgeUrl, aspectRatio)
        } else {
            loadAvatar(holder, avatarUrlProvider.getUserAvatarUrl(profile))
        }
    }

    private fun bindProfile(holder: ViewHolderBase) {
        Logger.assertNotNull("profile null while updateUI", profile)
        nickView!!.text = profile.nick
        val memeExperience = profile.memeExperience
        // With no meme experience, rank, days and milestone keep their layout text and no image
        // load starts.
        memeExperience?.let {
            rankView!!.text = it.getRank()
            // The plural pattern is chosen for it.days, and String.format then fills it.days into
            // that pattern.
            daysView!!.text = String.format(
                PluralsFormatter.format(
                    activity,
                    co.briroto.x.R.plurals.profile_meme_xp_number_of_days_full,
                    it.days
                ), it.days
            )
            if (isOwnProfile) {
                milestoneView!!.text = String.format(
                    PluralsFormatter.format(
                        activity,
                        co.briroto.x.R.plurals.profile_meme_xp_next_milestone,
                        it.nextMilestone
                    ), it.nextMilestone
                )
            }
            // Visibility is set for both cases, so the milestone view is hidden on other users'
            // profiles even though its text was never filled.
            setVisible(arrayOf<View?>(milestoneView), isOwnProfile)
            updateBadge(holder, it.getBadgeUrl())
        }
    }

    companion object {
        /**
         * These are the Bundle keys that initView reads the profile and the own-profile flag from.
         */
        private const val ARG_PROFILE =
            "mobi.garlavel.profile.experience.MemeExperiencePresenter.ARG_PROFILE"
        private const val ARG_IS_OWN_PROFILE =
            "mobi.garlavel.profile.experience.MemeExperiencePresenter.ARG_IS_OWN_PROFILE"
    }
}
