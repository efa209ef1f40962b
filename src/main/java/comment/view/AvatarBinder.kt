package comment.view

import javax.inject.Inject
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Puts a commenter's avatar into its round view: the picture over the user's background colour
 * while it loads, or the bundled profile picture when the user has none.
 */
class AvatarBinder @Inject constructor() {

    fun bind(avatarUrl: String?, backgroundColor: String?, avatarView: ImageView) {
        val glide = Glide.with(avatarView)
        // A recycled row may still be loading the previous commenter's avatar.
        glide.clear(avatarView)
        if (avatarUrl.isNullOrEmpty()) {
            avatarView.setImageResource(R.drawable.profile)
            return
        }
        val placeholder = ColorDrawable(parseColor(backgroundColor))
        glide.load(avatarUrl)
            .apply(RequestOptions.circleCropTransform().placeholder(placeholder))
            .into(avatarView)
    }

    private fun parseColor(color: String?): Int =
        try {
            if (color.isNullOrEmpty()) Color.TRANSPARENT else Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.TRANSPARENT
        }
}
