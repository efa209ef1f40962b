package openchats

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R

/**
 * The views of the open-chats search screen, looked up once per attach; release() lets the list
 * drop its adapter when the view goes.
 */
class SearchViewState(val rootView: View) {

    val searchContainer: ViewGroup = rootView.findViewById(R.id.search_field_layout)
    val searchInput: EditText = rootView.findViewById(R.id.etSearch)
    val listContainer: ViewGroup = rootView.findViewById(R.id.viewListContainer)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.contentView)
    val emptyView: View = rootView.findViewById(R.id.layoutEmptyList)
    val progressView: View = rootView.findViewById(R.id.viewConnectionStatus)

    fun bindAdapter(adapter: OpenChatsAdapter) {
        recyclerView.adapter = adapter
    }

    /** The empty text takes the list's place when a search finds no chats. */
    fun setEmptyState(empty: Boolean) {
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    fun release() {
        recyclerView.adapter = null
    }
}
