/*
 * Binds a user row that, in the viewer's own subscriptions list, shows a follow or unfollow button
 * and hides the works count. setUserState stores the mode flag and chooses which of the two image
 * buttons is visible. bindWorks, which the base bind calls, reads that flag. Both buttons share
 * one click handler that acts only in this mode and passes the row's user and adapter position to
 * UserListActions.
 */
package app.userlist2

import android.view.View
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import auth.AuthSessionManager
import co.briroto.x.R
import mobi.garlavel.rest.content.User
import jallalix.ViewHolderListener
import userlist.UserListActions

class FollowUserHolder(
    itemView: View,
    listener: ViewHolderListener?,
    private val clicker: UserListActions,
    userListHolderResourceHelper: UserListResourceHelper,
    avatarUrlProvider: AvatarUrlResolver,
    private val authSessionManager: AuthSessionManager,
    nicknameColorManager: NicknameColorProvider
) : UserListHolder(
    itemView,
    listener,
    userListHolderResourceHelper,
    avatarUrlProvider,
    nicknameColorManager
) {

    private val subscribedButtonView by lazyView<ImageView>(R.id.subscribedButtonView)
    private val unsubscribedButtonView by lazyView<ImageView>(R.id.unsubscribedButtonView)

    /**
     * Stored by setUserState. While it is false, clicks on either button do nothing and the base
     * works count is shown.
     */
    private var isMySubscriptions = false

    init {
        subscribedButtonView.setOnClickListener { onButtonClicked() }
        unsubscribedButtonView.setOnClickListener { onButtonClicked() }
    }

    private fun onButtonClicked() {
        if (isMySubscriptions.not()) {
            return
        }
        // Without a session, only the user id is passed on so the caller can ask for login before
        // subscribing.
        if (authSessionManager.isLoggedIn()) {
            // An already followed user can be unfollowed even if banned or deleted. An unfollowed
            // banned or deleted user gets no action, which matches setUserState hiding both
            // buttons for them.
            if (currentUser!!.is_in_subscriptions) {
                clicker.onUnfollow(currentUser, absoluteAdapterPosition)
            } else if (!currentUser!!.is_banned && !currentUser!!.is_deleted) {
                clicker.onFollow(currentUser, absoluteAdapterPosition)
            }
        } else {
            clicker.onSubscribeRequiresAuth(currentUser!!.id)
        }
    }

    private fun hideButtons() {
        subscribedButtonView.isInvisible = true
        unsubscribedButtonView.isInvisible = true
    }

    private fun showUnsubscribedButton() {
        subscribedButtonView.isInvisible = true
        unsubscribedButtonView.isVisible = true
    }

    private fun showSubscribedButton() {
        subscribedButtonView.isVisible = true
        unsubscribedButtonView.isInvisible = true
    }

    override fun bindWorks(user: User) {
        // The flag used here is whatever setUserState stored before bind ran.
        if (isMySubscriptions) {
            worksView.isVisible = false
        } else {
            super.bindWorks(user)
        }
    }

    fun setUserState(user: User, isMySubscriptions: Boolean) {
        this.isMySubscriptions = isMySubscriptions

        // When the flag is false, neither button's visibility is changed here.
        if (isMySubscriptions) {
            when {
                user.is_in_subscriptions -> showSubscribedButton()
                // Banned or deleted users not yet followed get no button.
                !user.is_banned && !user.is_deleted -> showUnsubscribedButton()
                else -> hideButtons()
            }
        }
    }

}
