/*
 * Builds the delegate for QuestionModel rows on the item_more_button layout. bindQuestion wires
 * the button once. Its click listener reports the id of the item the holder holds at click time,
 * and the update callback sets the label, end icon and common binding from that same item.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.adapteritems.QuestionModel
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import binding.ItemBinder
import mobi.garlavel.gdpr.R

fun createQuestionDelegate(onQuestionClick: (Int) -> Unit): AdapterDelegate<QuestionModel> = AdapterDelegateImpl(
        layoutId = R.layout.item_more_button,
        matcher = QuestionMatcher::matches,
        initializer = { bindQuestion(onQuestionClick, it) },
        inflater = QuestionInflater::inflate
)

private fun bindQuestion(onQuestionClick: (Int) -> Unit, holder: DelegateViewHolder<*>) {
    val button = holder.findViewById(R.id.more_button) as TextView
    // The item is read inside the listener, not captured at setup, so a recycled holder reports
    // its current item's id.
    button.setOnClickListener {
        val item: QuestionModel = holder.item()
        onQuestionClick.invoke(item.id)
    }
    holder.onUpdate { _ ->
        val item: QuestionModel = holder.item()
        button.text = item.text
        // Puts the icon on the right side at its intrinsic size; the null arguments clear any
        // left, top and bottom drawables.
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, item.icon, null)
        ItemBinder.bind(holder.itemView, holder.item<ListItem>())
    }
}

object QuestionMatcher {

    @JvmStatic
    fun matches(item: ListItem, position: Int): Boolean = item is QuestionModel
}

object QuestionInflater {

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
