package comment.view

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import mobi.garlavel.rest.content.GarlaVel

/**
 * Shows the small preview of the content item a comment or an activity row is about, with the
 * republish mark when the item is a republication. Rows are recycled, so every bind sets both
 * views and [clear] drops the pending load.
 */
class ThumbBinder {

    fun bind(fragment: Fragment, thumbView: ImageView, repubIconView: View, content: GarlaVel?) {
        repubIconView.visibility = if (content?.isRepublished == true) View.VISIBLE else View.GONE
        val url = content?.url
        if (url.isNullOrEmpty()) {
            // Text posts and missing items have no picture to show.
            clear(thumbView)
            thumbView.visibility = View.GONE
            return
        }
        thumbView.visibility = View.VISIBLE
        Glide.with(fragment).load(url).centerCrop().into(thumbView)
    }

    fun clear(thumbView: ImageView) {
        Glide.with(thumbView).clear(thumbView)
        thumbView.setImageDrawable(null)
    }
}
