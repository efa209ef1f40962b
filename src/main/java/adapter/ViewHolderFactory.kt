/*
 * Creates holders by inflating one layout resource in the parent's context and handing the view to
 * the creator lambda.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ViewHolderFactory<VH : RecyclerView.ViewHolder>(
    private val itemLayout: Int,
    private val holderCreator: (View) -> VH,
) {

    fun create(parent: ViewGroup): VH =
        inflate(parent).run(::createHolder)

    /**
     * Passing false leaves attaching to RecyclerView, while the parent still supplies layout
     * params.
     */
    private fun inflate(parent: ViewGroup): View =
        LayoutInflater
            .from(parent.context)
            .inflate(itemLayout, parent, false)

    private fun createHolder(view: View): VH {
        return holderCreator(view)
    }
}
