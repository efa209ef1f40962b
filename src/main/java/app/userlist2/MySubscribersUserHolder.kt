/*
 * Binds a row in a subscribers list. setMySubscribers stores a flag that turns off the base
 * holder's subscribe prompt, so shouldShowSubscribeButton returns the opposite of that flag.
 */
package app.userlist2

import android.view.View
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import jallalix.ViewHolderListener

class MySubscribersUserHolder(
    itemView: View,
    listener: ViewHolderListener?,
    userListHolderResourceHelper: UserListResourceHelper,
    avatarUrlProvider: AvatarUrlResolver,
    nicknameColorManager: NicknameColorProvider
) : UserListHolder(
    itemView,
    listener,
    userListHolderResourceHelper,
    avatarUrlProvider,
    nicknameColorManager
) {

    private var isMySubscribers = false

    /**
     * With the flag true, a subscriber the viewer does not follow gets no info text. A mutual
     * subscription still shows its text because the base class checks that case first.
     */
    override fun shouldShowSubscribeButton() = !isMySubscribers

    fun setMySubscribers(isMySubscribers: Boolean) {
        this.isMySubscribers = isMySubscribers
    }

}
