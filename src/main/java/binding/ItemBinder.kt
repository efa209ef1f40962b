package binding

import android.view.View
import androidx.core.content.ContextCompat
import co.briroto.x.R
import variant.BlackVariant
import variant.GrayVariant

/**
 * The step every list-row delegate runs last: it gives the row the background of its item's
 * variant (black or grey), so one delegate serves both styles of the same item.
 */
object ItemBinder {

    fun bind(view: View, item: Any?) {
        val color = when (item) {
            is BlackVariant -> R.color.list_item_variant_black
            is GrayVariant -> R.color.list_item_variant_gray
            else -> return
        }
        view.setBackgroundColor(ContextCompat.getColor(view.context, color))
    }
}
