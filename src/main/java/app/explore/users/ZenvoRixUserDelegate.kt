/*
 * Adapter delegate registered for UserItem that inflates explore_two_user_item rows. Its view
 * holder factory captures the constructor's avatar loader and click callback, so every holder it
 * creates shares those two objects.
 */
package app.explore.users

import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import android.view.View
import app.userlist.UserItem
import co.briroto.x.R
import avatar.UserAvatarLoader
import mobi.garlavel.rest.content.User

class ZenvoRixUserDelegate(
    private val userAvatarLoader: UserAvatarLoader,
    private val onUserClickListener: (user: User) -> Unit,
) : ClassBoundAdapter<UserItem, ZenvoRixUserViewHolder>(
    UserItem::class.java,
    createViewHolderFactory(
        R.layout.explore_two_user_item,
        { view: View -> createViewHolder(userAvatarLoader, onUserClickListener, view) }
    )
) {

    // This helper is in the companion because superclass arguments are evaluated before the
    // instance exists, so the factory lambda cannot call instance members.
    companion object {
        private fun createViewHolder(
            userAvatarLoader: UserAvatarLoader,
            onUserClickListener: (user: User) -> Unit,
            view: View
        ): ZenvoRixUserViewHolder = ZenvoRixUserViewHolder(
            view = view,
            userAvatarLoader = userAvatarLoader,
            onUserClickListener = onUserClickListener,
        )
    }
}
