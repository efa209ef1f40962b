/*
 * Shows one user row and reports taps to the callback. bind fills the texts, sets the listener and
 * keeps the Glide target returned by UserAvatarLoader. onRecycled removes the listener and clears
 * that target, so a load still in flight cannot draw into a row reused for another user.
 */
package app.explore.users

import adapter.BaseViewHolder
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.userlist.UserItem
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import avatar.UserAvatarLoader
import mobi.garlavel.rest.content.User

class ZenvoRixUserViewHolder(
    view: View,
    private val userAvatarLoader: UserAvatarLoader,
    private val onUserClickListener: (user: User) -> Unit,
) : BaseViewHolder<UserItem>(view) {

    private val glideRequestManager: RequestManager = Glide.with(itemView)

    private val avatarView: ImageView = view.findViewById(R.id.ivUserAvatar)
    private val nicknameView: TextView = view.findViewById(R.id.tvUserNickname)
    private val subtitleView: TextView = view.findViewById(R.id.tvUserSubtitle)

    /**
     * Holds only the request started by the latest bind. It is null before the first bind and
     * after recycling.
     */
    private var avatarTarget: Target<Drawable>? = null

    override fun bind(data: UserItem) {
        val user = data.user
        itemView.setOnClickListener { notifyUserClicked(user) }
        nicknameView.text = user.nick
        subtitleView.text = user.exploreNote
        avatarTarget = userAvatarLoader.load(glideRequestManager, avatarView, user)
    }

    override fun onRecycled() {
        itemView.setOnClickListener(null)
        glideRequestManager.clear(avatarTarget)
        avatarTarget = null
    }

    private fun notifyUserClicked(user: User) {
        onUserClickListener.invoke(user)
    }
}
