package mobi.garlavel.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A search result row; the adapter keeps the row's item in [data] and the holder in the row view's
 * tag, so a click handler finds what was tapped from the view alone.
 */
open class SearchItemHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    var data: T? = null
}
