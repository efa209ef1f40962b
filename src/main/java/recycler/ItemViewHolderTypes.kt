package recycler

import adapter.BannerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * The kind of item [child] shows: the class of the list item at its adapter position, which
 * decorations compare with the item classes they draw for; null when the adapter holds no item there.
 */
fun RecyclerView.resolveItemViewHolderType(child: View): KClass<*>? {
    val position = getChildAdapterPosition(child)
    return (adapter as? BannerAdapter)?.items?.getOrNull(position)?.let { it::class }
}
