/*
 * Supplies three list delegates, one per BlockModels type: FirstBlockModel uses item_first_block,
 * HeaderItems uses item_second_block and CaptionItems uses item_third_block. Each create function
 * pairs its layout with a matcher that checks only the item's type and a factory that inflates the
 * layout without attaching it. It also adds a setup function that finds one text view and binds
 * the item's text into it. Every bind then passes the row view and item to ItemBinder.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapteritems.BlockModels
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import binding.ItemBinder
import mobi.garlavel.gdpr.R

object TextBlockDelegates {

    fun createFirstBlockDelegate(): AdapterDelegate<BlockModels.FirstBlockModel> =
            AdapterDelegateImpl(
                    R.layout.item_first_block,
                    FirstBlockMatcher,
                    ::setupFirstBlockHolder,
                    FirstBlockViewFactory)

    private fun setupFirstBlockHolder(holder: DelegateViewHolder<*>) {
        val textView = holder.findViewById<TextView>(R.id.text)
        // The view is captured once here; each bind writes the current FirstBlockModel's text into
        // it, so a recycled row does not show stale text.
        holder.bind { bindFirstBlock(textView, holder, it) }
    }

    private fun bindFirstBlock(textView: TextView, holder: DelegateViewHolder<*>, items: List<ListItem>) {
        textView.setText(holder.getItem<BlockModels.FirstBlockModel>().text)

        ItemBinder.bind(holder.itemView, holder.getItem())
    }


    fun createSecondBlockDelegate(): AdapterDelegate<BlockModels.HeaderItems> =
            AdapterDelegateImpl(
                    R.layout.item_second_block,
                    SecondBlockMatcher,
                    ::setupSecondBlockHolder,
                    SecondBlockViewFactory)

    private fun setupSecondBlockHolder(holder: DelegateViewHolder<*>) {
        val textView = holder.findViewById<TextView>(R.id.text)
        holder.bind { bindSecondBlock(textView, holder, it) }
    }

    private fun bindSecondBlock(textView: TextView, holder: DelegateViewHolder<*>, items: List<ListItem>) {
        // getItem<BlockModels.HeaderItems>() assumes the bound item has that type, which is the
        // only type SecondBlockMatcher accepts.
        textView.setText(holder.getItem<BlockModels.HeaderItems>().text)

        ItemBinder.bind(holder.itemView, holder.getItem())
    }


    fun createThirdBlockDelegate(): AdapterDelegate<BlockModels.CaptionItems> =
            AdapterDelegateImpl(
                    R.layout.item_third_block,
                    ThirdBlockMatcher,
                    ::setupThirdBlockHolder,
                    ThirdBlockViewFactory)

    private fun setupThirdBlockHolder(holder: DelegateViewHolder<*>) {
        // Unlike the first two blocks, this layout's text view has the id caption, not text.
        val textView = holder.findViewById<TextView>(R.id.caption)
        holder.bind { bindThirdBlock(textView, holder, it) }
    }

    private fun bindThirdBlock(textView: TextView, holder: DelegateViewHolder<*>, items: List<ListItem>) {
        textView.setText(holder.getItem<BlockModels.CaptionItems>().text)

        ItemBinder.bind(holder.itemView, holder.getItem())
    }

    /**
     * Position is ignored, so the choice depends only on the item's runtime type.
     */
    private object FirstBlockMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int) =
                item is BlockModels.FirstBlockModel
    }

    private object SecondBlockMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int) =
                item is BlockModels.HeaderItems
    }

    private object ThirdBlockMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int) =
                item is BlockModels.CaptionItems
    }


    /**
     * Inflating with attachToRoot false uses parent only for layout params; the view is not added
     * to parent here.
     */
    private object FirstBlockViewFactory : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layoutId: Int) =
                LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    private object SecondBlockViewFactory : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layoutId: Int) =
                LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    private object ThirdBlockViewFactory : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layoutId: Int) =
                LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}
