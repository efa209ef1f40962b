package bottomsheet

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import javax.inject.Inject

/**
 * Puts a share sheet's items into its list (gallery_share_sheet), one row each, in the order the
 * adapter holds them.
 */
class BottomSheetViewBinder @Inject constructor(private val activity: Activity) {

    /** [socialHidden]: the adapter then holds only the post's actions; the list shows them the same way. */
    @Suppress("UNUSED_PARAMETER")
    fun bind(container: View, adapter: RecyclerView.Adapter<*>, socialHidden: Boolean = false) {
        container.findViewById<RecyclerView>(R.id.sharingItems).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
    }
}
