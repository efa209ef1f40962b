/*
 * Abstract base for rows that show an avatar loaded with Glide over a coloured background.
 * loadAvatar colours the background, hides the avatar and loads the bitmap into one shared target.
 * When the bitmap arrives the avatar is shown, and for a holder that is not bound it fades out,
 * and the background is hidden when that animation ends. An empty URL or a null user falls back to
 * the default profile drawable. Recycling clears the target so that an old request cannot fill a
 * reused row.
 */
package activity.holders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import animations.BlurEffect
import app.gif.DateFormatter
import app.gif.UserDisplayNameResolver
import app.myactivity.ActivityListener
import app.profile.AvatarUrlResolver
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import app.ui.text.ColorUtils
import app.util2.lazyNone
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import mobi.garlavel.rest.content.User

abstract class UserAvatarViewHolder(
    itemView: View,
    private var activityListener: ActivityListener,
    private val avatarUrlProvider: AvatarUrlResolver
) : ItemViewHolder<IndexedValue2>(itemView, activityListener) {
    private val backgroundView = lazyView<ImageView>(R.id.background)
    private val avatarView = lazyView<ImageView>(R.id.avatarItem)
    private val blockedView = lazyView<ImageView>(R.id.userIsBlocked)
    private val glide: RequestManager = Glide.with(itemView)
    /**
     * One target per holder, created on first use, so every load and clear goes through the same
     * object.
     */
    private val bitmapTarget = lazyNone { AvatarBitmapTarget(this, avatarView.value) }
    private fun getBackgroundView(): ImageView {
        return backgroundView.value
    }

    private fun getBitmapTarget(): BitmapImageViewTarget {
        return bitmapTarget.value
    }

    private fun applyBackgroundColor(defaultBackgroundColor: String?) {
        val color: Int = if (defaultBackgroundColor == null) {
            // A null colour string uses DateFormatter's default colour, and any other string goes
            // through ColorUtils.parseColorOrZero.
            DateFormatter.defaultColor(itemContext)
        } else {
            ColorUtils.parseColorOrZero(defaultBackgroundColor)
        }
        val colorDrawable = ColorDrawable(color)
        getBackgroundView().setImageDrawable(colorDrawable)
        getBackgroundView().setVisibility(View.VISIBLE)
    }

    public override fun onRecycled() {
        // super runs first here, and the pending Glide request on the target is cleared after it.
        super.onRecycled()
        glide.clear(getBitmapTarget())
    }

    protected fun getActivityListener(): ActivityListener {
        return activityListener
    }

    protected fun getAvatarView(): ImageView {
        return avatarView.value
    }

    protected fun getBlockedView(): ImageView {
        return blockedView.value
    }

    protected open fun bindUser(user: User?) {
        if (user == null) {
            showDefaultAvatar()
            getBlockedView().setVisibility(View.GONE)
        } else {
            // The result of getDisplayName is passed to loadAvatar as the URL, with the user's
            // photoBgColor as background.
            val avatar = UserDisplayNameResolver.getInstance(itemContext, avatarUrlProvider)
                .getDisplayName(user)
            loadAvatar(avatar, user.photoBgColor)
            // The blocked marker shows for banned or deleted users and is hidden otherwise, so
            // recycled rows reset it.
            val isBlocked = user.isBanned() || user.isDeleted()
            getBlockedView().setVisibility(if (isBlocked) View.VISIBLE else View.GONE)
        }
    }

    protected fun loadAvatar(url: String?, backgroundColor: String?) {
        if (TextUtils.isEmpty(url)) {
            showDefaultAvatar()
        } else {
            applyBackgroundColor(backgroundColor)
            // The avatar stays invisible until AvatarBitmapTarget receives the bitmap, so only the
            // coloured background shows meanwhile.
            getAvatarView().setVisibility(View.INVISIBLE)
            // Clearing the target first cancels any earlier load into it, so a slower previous
            // request cannot replace the new avatar.
            glide.clear(getBitmapTarget())
            glide.asBitmap()
                .apply(RequestOptions().placeholder(R.drawable.profile))
                .load(url)
                .into(getBitmapTarget())
        }
    }

    protected fun showDefaultAvatar() {
        getAvatarView().setImageResource(R.drawable.profile)
        getAvatarView().setVisibility(View.VISIBLE)
        // The background is hidden because the drawable alone stands for a missing avatar.
        getBackgroundView().setVisibility(View.GONE)
    }

    init {
        getAvatarView().setOnClickListener { v: View? ->
            activityListener.onAvatarClick(
                this@UserAvatarViewHolder
            )
        }
    }

    private class AvatarBitmapTarget(private val holder: UserAvatarViewHolder, view: ImageView) :
        BitmapImageViewTarget(view) {
        override fun onResourceReady(
            resource: Bitmap,
            glideAnimation: Transition<in Bitmap>?
        ) {
            super.onResourceReady(resource, glideAnimation)
            holder.getAvatarView().setVisibility(View.VISIBLE)
            // The fade runs only when the holder reports it is not bound; a bound holder just
            // shows the bitmap.
            if (!holder.bound) {
                BlurEffect.applyFadeOut(
                    holder.getAvatarView(),
                    AvatarFadeOutListener(holder)
                )
            }
        }

        private class AvatarFadeOutListener(private val holder: UserAvatarViewHolder) :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The background is hidden only after the fade ends, so it stays behind the avatar
                // while it animates.
                holder.getBackgroundView().setVisibility(View.GONE)
            }
        }
    }
}
