package dsl

import adapter.ListItem
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one [AdapterDelegateImpl] row. The row's set-up code runs once per holder and
 * registers what to do on each bind, on attach or detach and on recycling; [item] is the item bound now.
 */
class DelegateViewHolder<out T : ListItem>(view: View) : RecyclerView.ViewHolder(view) {

    private var boundItem: ListItem? = null
    private var onBindPayloads: ((List<Any>) -> Unit)? = null
    private var onAttachBlock: (() -> Unit)? = null
    private var onDetachBlock: (() -> Unit)? = null
    private var onRecycledBlock: (() -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    val item: T
        get() = checkNotNull(boundItem) { "No item bound yet" } as T

    val context: Context
        get() = itemView.context

    @Suppress("UNCHECKED_CAST")
    fun <I> item(): I = item as I

    @Suppress("UNCHECKED_CAST")
    fun <I> getItem(): I = item as I

    fun <V : View> findViewById(id: Int): V = itemView.findViewById(id)

    fun <V : View> findView(id: Int): V = itemView.findViewById(id)

    /** [block] gets the changed items that came as payloads (none on a full bind). */
    fun bind(block: (List<ListItem>) -> Unit) {
        onBindPayloads = { payloads -> block(payloads.filterIsInstance<ListItem>()) }
    }

    /** [block] runs on every bind with the payloads (empty on a full bind). */
    fun onUpdate(block: (List<Any>) -> Unit) {
        onBindPayloads = block
    }

    fun onPayloads(block: (List<Any>) -> Unit) = onUpdate(block)

    fun onPayload(block: (List<Any>) -> Unit) = onUpdate(block)

    fun observe(block: (List<Any>) -> Unit) = onUpdate(block)

    fun bindPayloads(block: (List<Any>) -> Unit) = onUpdate(block)

    fun onBind(block: (List<Any>) -> Unit) = onUpdate(block)

    fun bound(block: (List<Any>) -> Unit) = onUpdate(block)

    fun onAttach(block: () -> Unit) {
        onAttachBlock = block
    }

    fun onDetach(block: () -> Unit) {
        onDetachBlock = block
    }

    fun onViewRecycled(block: () -> Unit) {
        onRecycledBlock = block
    }

    internal fun bindItem(item: ListItem, payloads: List<Any>) {
        boundItem = item
        onBindPayloads?.invoke(payloads)
    }

    internal fun attached() {
        onAttachBlock?.invoke()
    }

    internal fun detached() {
        onDetachBlock?.invoke()
    }

    internal fun recycled() {
        onRecycledBlock?.invoke()
    }
}
