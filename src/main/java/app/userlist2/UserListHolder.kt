/*
 * Base holder for a user row that shows the avatar over a coloured background, the nickname with a
 * verified icon, a ban marker, a works count and a subscription note. bind reloads the colour and
 * the avatar through Glide only when the row gets a different User. currentUser records which user
 * is shown, and onRecycled clears it so the next bind reloads. Subclasses change the row through
 * bindWorks and shouldShowSubscribeButton.
 */
package app.userlist2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import animations.BlurEffect
import app.feed3.FeedAdapterItem
import app.features.profile.NicknameColorProvider
import app.gif.UserDisplayNameResolver
import app.profile.AvatarUrlResolver
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import app.ui.text.ColorUtils
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import mobi.garlavel.rest.content.User
import jallalix.ViewHolderListener
import app.text.PluralsFormatter

open class UserListHolder(
    itemView: View,
    listener: ViewHolderListener?,
    private val resourceHelper: UserListResourceHelper,
    private val avatarUrlProvider: AvatarUrlResolver,
    private val nicknameColorManager: NicknameColorProvider,
) : ItemViewHolder<IndexedValue2>(itemView, listener) {

    private val avatarView by lazyView<ImageView>(R.id.avatarView)
    private val backgroundView by lazyView<ImageView>(R.id.backgroundView)
    private val nickView by lazyView<TextView>(R.id.nickView)
    private val subscribedInfoView by lazyView<TextView>(R.id.subscribedInfoText)

    protected val worksView by lazyView<TextView>(R.id.worksView)
    private val blockedUserView by lazyView<ImageView>(R.id.userListBlockedUser)
    /**
     * Glide requests made through this manager are tied to the item view's lifecycle.
     */
    private val requestManager = Glide.with(itemView)

    /**
     * Set to the last bound user and compared in bind to skip reloading the avatar. Subclasses
     * read it in their click handlers.
     */
    @JvmField
    var currentUser: User? = null

    protected open fun shouldShowSubscribeButton() = true

    private fun loadAvatar(avatarURL: String?) {
        // Stops any running fade and hides the avatar until the load succeeds or the default
        // avatar is shown.
        avatarView.animate().cancel()
        avatarView.visibility = View.INVISIBLE
        if (avatarURL != null) {
            requestManager
                .asBitmap().load(avatarURL)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        showDefaultAvatar()
                        // Returning true tells Glide the failure is handled, so it does not put
                        // its own error drawable on the target.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        avatarView.isVisible = true

                        // When bound is true, the bitmap fades in and the background is hidden
                        // once the animation ends. Otherwise the background stays behind the
                        // avatar.
                        if (bound) {
                            BlurEffect.applyFadeOut(avatarView, listener = object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    backgroundView.isInvisible = true
                                }
                            })
                        }
                        // Returning false lets Glide set the bitmap into avatarView itself.
                        return false
                    }
                })
                .into(avatarView)
        } else {
            showDefaultAvatar()
        }
    }

    private fun setBackgroundColor(defaultBackgroundColor: String?) {
        // A null photoBgColor falls back to resourceHelper's thumb colour. A non-null string is
        // passed to parseColorOrZero and is never replaced by the fallback.
        val color = defaultBackgroundColor?.let {
            ColorUtils.parseColorOrZero(it)
        } ?: resourceHelper.randomThumbColor()
        val bg = ColorDrawable(color)
        backgroundView.setImageDrawable(bg)
    }

    private fun showDefaultAvatar() {
        avatarView.isVisible = true
        avatarView.setImageResource(R.drawable.profile)
        // The default drawable is shown without the coloured background behind it.
        backgroundView.isInvisible = true

        if (bound) {
            BlurEffect.fadeIn(avatarView, 0.1f, 1f)
        }
    }

    private fun clearAvatar() {
        // Cancels a pending load so a late result cannot land on a row that now shows another
        // user.
        requestManager.clear(avatarView)
    }

    private fun updateSubscribedInfo() {
        // The text is shown only for users who subscribe to the viewer. Example: is_in_subscribers
        // true, is_in_subscriptions false and shouldShowSubscribeButton false hides it again in
        // the else branch.
        subscribedInfoView.isVisible = currentUser!!.is_in_subscribers
        if (currentUser!!.is_in_subscribers) {
            when {
                currentUser!!.is_in_subscriptions -> {
                    subscribedInfoView.setText(R.string.users_list_subscribed_to_each_other)
                }

                shouldShowSubscribeButton() -> subscribedInfoView.setText(R.string.activity_subscribe_text)
                else -> subscribedInfoView.isVisible = false
            }
        }
    }

    override fun onRecycled() {
        clearAvatar()
        // Clearing the user makes the next bind reload the background and avatar even for the same
        // user.
        currentUser = null
    }

    override fun bind(item: IndexedValue2, position: Int) {
        // Shown again on every bind because an earlier fade or the default avatar may have hidden
        // it.
        backgroundView.isVisible = true

        // The item must be a FeedAdapterItem whose value is a User, or the casts throw.
        val user = (item as FeedAdapterItem<*>).value as User
        // Users that compare equal skip the reload to avoid avatar flicker. Nickname, badges and
        // texts below are still refreshed on every bind.
        if (currentUser == null || user != currentUser) {
            currentUser = user
            setBackgroundColor(user.photoBgColor)

            val avatarURL =
                UserDisplayNameResolver.getInstance(
                    itemContext,
                    avatarUrlProvider
                ).getNickname(user)
            loadAvatar(avatarURL)
        }
        // A drawable id of 0 leaves the right side of the nickname without an icon.
        val rightDrawableId = when {
            user.is_verified -> R.drawable.ic_verified_profile_middle
            else -> 0
        }
        nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableId, 0)
        blockedUserView.isVisible = user.is_banned
        nickView.text = user.nick
        nickView.setTextColor(nicknameColorManager.getNicknameTintStateList(user))
        bindWorks(user)
        updateSubscribedInfo()
    }

    /**
     * Banned users show the blocked text instead of a count. Otherwise total_posts is formatted
     * with the plurals resource, and the none string is also supplied to PluralsFormatter.
     */
    protected open fun bindWorks(user: User) {
        if (user.is_banned) {
            worksView.run {
                isVisible = true
                setText(R.string.users_list_user_blocked)
            }
        } else {
            worksView.run {
                text = PluralsFormatter.format(
                    itemContext.resources,
                    R.plurals.users_list_works_count,
                    R.string.users_list_works_none,
                    user.total_posts
                )
                isVisible = true
            }
        }
    }
}
