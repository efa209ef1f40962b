package avatar

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.profile.AvatarUrlResolver
import co.briroto.x.R
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import javax.inject.Inject
import mobi.garlavel.rest.content.User

/**
 * Puts a user's round avatar into a list row through the row's own Glide requests, so the row can
 * clear the returned target when it is recycled. The URL comes from AvatarUrlResolver (which swaps
 * other users' avatars in store-safe mode).
 */
class UserAvatarLoader @Inject constructor(private val avatarUrlResolver: AvatarUrlResolver) {

    fun load(requestManager: RequestManager, avatarView: ImageView, user: User?): Target<Drawable> =
        requestManager.load(avatarUrlResolver.getUserAvatarUrl(user))
            .placeholder(R.drawable.profile)
            .circleCrop()
            .into(avatarView)
}
