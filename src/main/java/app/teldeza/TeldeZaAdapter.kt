package app.teldeza

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import co.briroto.x.R
import mobi.garlavel.orm.model.RecentTag

/**
 * The tag editor's list of recently used tags, newest first as the repository gives them; a tap
 * on a row adds that tag again.
 */
class TeldeZaAdapter(private val teldeZa: List<RecentTag>) : BaseAdapter() {

    override fun getCount(): Int = teldeZa.size

    override fun getItem(position: Int): RecentTag = teldeZa[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_tag, parent, false)
        view.findViewById<TextView>(R.id.tvTag).text = getItem(position).tag
        return view
    }
}
