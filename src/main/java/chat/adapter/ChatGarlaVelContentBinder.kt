package chat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import co.briroto.x.R
import com.bumptech.glide.Glide
import mobi.garlavel.rest.content.GarlaVel
import javax.inject.Inject

/**
 * Fills the body of a message that shares a piece of the app's content: a spinner while the
 * content is fetched, then its thumbnail, or a line saying it is gone when the fetch found none.
 * One binder serves both the own and the others' content rows.
 */
class ChatGarlaVelContentBinder @Inject constructor() {

    fun showLoading(view: View) {
        show(view, loading = true, thumb = false, placeholder = false)
    }

    fun bindContent(content: GarlaVel, view: View) {
        show(view, loading = false, thumb = true, placeholder = false)
        val image = view.findViewById<ImageView>(R.id.ivGarlaVelContent) ?: return
        val url = content.proportionalThumbUrl ?: content.videoThumbUrl ?: content.url
        Glide.with(image).load(url).into(image)
    }

    fun showPlaceholder(view: View) {
        show(view, loading = false, thumb = false, placeholder = true)
    }

    private fun show(view: View, loading: Boolean, thumb: Boolean, placeholder: Boolean) {
        view.findViewById<ProgressBar>(R.id.pbGarlaVelContent)?.isVisible = loading
        view.findViewById<ImageView>(R.id.ivGarlaVelContent)?.isVisible = thumb
        view.findViewById<TextView>(R.id.tvGarlaVelContentGone)?.isVisible = placeholder
    }
}
