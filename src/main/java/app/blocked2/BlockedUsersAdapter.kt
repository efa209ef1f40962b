/*
 * Shows the blocked-user feed as rows in a RecyclerView. submitUsers hands the feed's list to an
 * AsyncListDiffer, which compares it with the current list using UserDiffCallback and notifies
 * this adapter of the changes. Item count and binding both read the differ's current list, so they
 * match the last applied submission. Each row holder binds a User's nickname, an optional count of
 * indirectly blocked accounts and an avatar, and passes clicks to the listener given at
 * construction.
 */
package app.blocked2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.profile.AvatarUrlResolver
import app.ui.text.GlideImageLoader
import app.view.ext.inflate
import co.briroto.x.R
import mobi.garlavel.rest.content.BlockedUsersFeed
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.content.UserDelegate

internal class BlockedUsersAdapter(
    private val onItemClickListener: BlockedUsersController.UserClickListener,
    private val avatarUrlProvider: AvatarUrlResolver
) : RecyclerView.Adapter<BlockedUsersAdapter.BlockedUserViewHolder>() {
    /**
     * Passing this adapter lets the differ dispatch the changes it computes straight to the
     * adapter's notify methods.
     */
    private val differ = AsyncListDiffer(this, UserDiffCallback())

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BlockedUserViewHolder {
        val itemView = viewGroup.inflate(R.layout.blocked_user_item)
        return BlockedUserViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: BlockedUserViewHolder, position: Int) {
        val user = differ.currentList[position]
        viewHolder.bind(user)
    }

    override fun getItemCount(): Int = differ.currentList.size

    fun submitUsers(users: BlockedUsersFeed) {
        differ.submitList(users.list)
    }

    internal inner class BlockedUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nicknameText = itemView.findViewById<TextView>(R.id.nickname)
        private val accountsBlockedText = itemView.findViewById<TextView>(R.id.accountsBlocked)
        private val avatarView = itemView.findViewById<ImageView>(R.id.avatar)
        /**
         * This is the last bound user. The click listener reads it at click time, so a recycled
         * row reports its current user, and a click before any bind does nothing.
         */
        private var user: User? = null

        init {
           itemView.setOnClickListener { user?.let(onItemClickListener::onUserClicked) }
        }

        fun bind(user: User) {
            this.user = user
            nicknameText.text = user.nick
            // The count line appears only when the installation blocked this user and the count is
            // positive. For example, a count of 3 selects the plural form for 3 and formats 3 into
            // it.
            if (UserDelegate.isUserBlockedByInstallation(user)
                && user.indirectly_blocked_users_count > 0
            ) {
                accountsBlockedText.isVisible = true
                accountsBlockedText.text = itemView.context.resources.getQuantityString(
                    R.plurals.indirectly_blocked_accs,
                    user.indirectly_blocked_users_count,
                    user.indirectly_blocked_users_count
                )
            } else {
                // This is hidden explicitly because the holder may be recycled from a row that
                // showed the count.
                accountsBlockedText.isGone = true
            }
            GlideImageLoader.loadImageWithPlaceholderId(
                itemView.context,
                avatarUrlProvider.getUserAvatarUrl(user),
                avatarView,
                R.drawable.profile
            )
        }
    }

    private class UserDiffCallback : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
            // Rows with the same uid count as the same item, so an edited user is updated in place
            // rather than removed and inserted again.
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
            // Relies on User equality to decide whether a row with an unchanged uid must be
            // rebound.
            return oldItem == newItem
        }
    }
}
