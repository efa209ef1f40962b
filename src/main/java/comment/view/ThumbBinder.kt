package comment.view

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import mobi.garlavel.rest.content.GarlaVel
import javax.inject.Inject

/**
 * Shows the small picture of the post a comment or an activity row is about, with the repost mark
 * when the post is a repost. Rows are recycled, so a row gives its picture back with [clear]
 * before it shows another post.
 */
class ThumbBinder @Inject constructor() {

    fun bind(fragment: Fragment, thumbView: ImageView, repubIconView: View?, content: GarlaVel?) {
        repubIconView?.visibility = if (content?.isRepublished == true) View.VISIBLE else View.GONE
        val url = content?.loadUrl
        if (url.isNullOrEmpty()) {
            clear(thumbView)
            return
        }
        Glide.with(fragment).load(url).centerCrop().into(thumbView)
    }

    fun clear(thumbView: ImageView) {
        Glide.with(thumbView).clear(thumbView)
        thumbView.setImageDrawable(null)
    }
}
