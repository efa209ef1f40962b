/*
 * Subclasses supply each option's string resource and the action for a pick, and the adapter
 * inflates one row per list entry and binds its label and tap by position.
 */
package mobi.garlavel.bans.moderator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R

/** The moderator's list of choices (reasons, durations): one labelled row each, a tap picks it. */
abstract class BanOptionAdapter<T>(
    private val options: List<T>
) : RecyclerView.Adapter<BanOptionAdapter.OptionHolder>() {

    class OptionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.ban_option_text)
    }

    /**
     * Must return a string resource id, since the row's label is set with setText(Int).
     */
    protected abstract fun labelOf(option: T): Int

    protected abstract fun onPicked(option: T)

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder =
        OptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.ban_option_item, parent, false))

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = options[position]
        holder.label.setText(labelOf(option))
        // Rebinding replaces the listener, so a recycled row picks the option it now shows.
        holder.itemView.setOnClickListener { onPicked(option) }
    }
}
