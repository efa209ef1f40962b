package tagsuggest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import feedadapter.FeedAdapter
import mobi.garlavel.rest.content.Tag
import mobi.garlavel.rest.content.TagsFeed
import mobi.garlavel.search.SearchItemHolder

/**
 * Rows of the tag suggestions under the tags editor's input: each row shows a tag and how often
 * it is used; a tap goes to [clickListener] with the row's holder in the row view's tag.
 */
class TagSuggestAdapter(
    context: Context?,
    private val clickListener: View.OnClickListener,
) : FeedAdapter<Tag, TagsFeed>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tag_suggest, parent, false)
        val holder = SearchItemHolder<Tag>(view)
        view.tag = holder
        view.setOnClickListener(clickListener)
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tag = getItem(position)
        (holder as SearchItemHolder<Tag>).data = tag
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = tag.tag
        holder.itemView.findViewById<TextView>(R.id.tvUses).text = tag.uses.toString()
    }
}
