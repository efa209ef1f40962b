/*
 * Shows a feed of users as list rows. The adapter creates a UserHolder for each row, and on bind
 * it wraps the row's user in a UserItem. The holder fills in the nick and a pluralised post count,
 * loads the avatar through UserAvatarLoader with its own Glide manager, and forwards row clicks to
 * onUserItemClick. It keeps the avatar request so that recycling can clear it along with the click
 * listener.
 */
package explore.users

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.BaseViewHolder
import androidx.fragment.app.Fragment
import app.gif.DateFormatter
import app.recycler.FeedItem
import app.recycler.ItemViewHolder
import app.userlist.UserItem
import avatar.UserAvatarLoader
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.content.UserFeed
import jallalix.IndexListener
import app.text.PluralsFormatter
import ui.feed.holders.BaseFeedAdapter

internal class ZenvoRixUsersFeedAdapter(
    fragment: Fragment,
    layout: Int,
    listener: IndexListener?,
    private val userAvatarLoader: UserAvatarLoader,
    private val onUserItemClick: (User) -> Unit
) : BaseFeedAdapter<User, UserFeed>(fragment, layout, listener) {

    override fun createHolder(view: View, viewType: Int): ItemViewHolder<FeedItem> {
        return UserHolder(view, userAvatarLoader, onUserItemClick)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<FeedItem>?, position: Int) {
        super.onBindViewHolder(holder, position)
        // The value is forced non-null below, so an entry without a user throws. The cast relies
        // on createHolder building only UserHolder instances.
        val user = getItemAt(position).value
        (holder as UserHolder).bind(UserItem(user!!))
    }

    private class UserHolder(
        view: View,
        private val userAvatarLoader: UserAvatarLoader,
        private val onUserClickListener: (User) -> Unit
    ) : BaseViewHolder<UserItem>(view) {

        private val thumb = view.findViewById<ImageView>(R.id.thumb)
        private val nick = view.findViewById<TextView>(R.id.ul_nick)
        private val text = view.findViewById<TextView>(R.id.ul_text)
        private val glideManager = Glide.with(itemView)
        /**
         * Holds the latest avatar load so that onRecycled can clear it.
         */
        private var request: Target<Drawable>? = null

        /**
         * The row layout is shared with other user lists, so the subscription info and the nick's
         * compound drawables are hidden once per holder.
         */
        init {
            view.findViewById<View>(R.id.ul_subscribed_info).visibility = View.GONE
            nick.setCompoundDrawables(null, null, null, null)
        }

        /**
         * Clearing here keeps a recycled row from calling back with the old user or getting a late
         * avatar from a stale load.
         */
        override fun onRecycled() {
            itemView.setOnClickListener(null)
            glideManager.clear(request)
            request = null
        }

        override fun bind(item: UserItem) {
            val user = item.user

            // The click lambda captures this bind's user, and each bind replaces it.
            itemView.setOnClickListener { onUserClickListener(user) }
            nick.text = user.nick

            text.visibility = View.VISIBLE
            // total_posts chooses the plural form, a separate string resource is passed for the
            // none case, and the number shown comes from DateFormatter.formatExtra.
            text.text = PluralsFormatter.format(
                itemView.resources,
                R.plurals.users_list_works_count,
                R.string.users_list_works_none,
                user.total_posts,
                DateFormatter.formatExtra(user.total_posts)
            )

            // The returned target is kept so the load can be cleared when the row is recycled.
            request = userAvatarLoader.load(glideManager, thumb, user)
        }
    }
}
