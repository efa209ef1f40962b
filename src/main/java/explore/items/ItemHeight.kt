/*
 * Sizes an item view to the height its RecyclerView has left once the visible items before it are
 * laid out. It adds up the heights and the decoration offsets of those items, then subtracts that
 * sum and the list's top and bottom padding from the list height. The same measurement runs at
 * once if the view is attached, or on its first attach through a listener that removes itself.
 * Nothing changes if the parent is not a RecyclerView, its layout manager is not a
 * LinearLayoutManager, or no space is left.
 */
package explore.items

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils.dpToPx
import dsl.DelegateViewHolder

// Stretches the item over the height left below the visible items above it, clamped between
// the min and max height; if the item is not attached yet, this is done once it gets attached.
internal fun DelegateViewHolder<*>.fitItemHeight(itemRecycleMaxHeight: Int = dpToPx(450), itemRecycleMinHeight: Int = dpToPx(175)) {
    // Inside this run, parent, isAttachedToWindow and the listener calls all refer to the holder's
    // itemView.
    itemView.run {
        if (isAttachedToWindow) {
            (parent as? RecyclerView)?.run recyclerView@{
                (layoutManager as? LinearLayoutManager)?.run {
                    val currentViewPosition = getChildLayoutPosition(itemView)

                    var height = 0
                    (findFirstVisibleItemPosition() until currentViewPosition).forEach {
                        // Positions that are not laid out return null and add nothing to the sum.
                        findViewByPosition(it)?.let {
                            // Decoration offsets count too, because item decorations such as
                            // ItemSpacingDecoration take up height beyond each view's own height.
                            height += it.height + getTopDecorationHeight(it) + getBottomDecorationHeight(it)
                        }
                    }

                    // At density 2, a 1200 px list with 700 px of items above and 20 px padding at
                    // top and bottom leaves 460 px. That stays within the 350 to 900 px clamp,
                    // while a result of 300 would be raised to 350.
                    val itemRecyclerViewHeight = this.height - (height + this@recyclerView.paddingTop + this@recyclerView.paddingBottom)

                    // If the items above fill the list or overflow it, the item keeps its current
                    // height.
                    if (itemRecyclerViewHeight > 0) {
                        this@fitItemHeight.itemView.layoutParams.apply {
                            this.height = (if (itemRecyclerViewHeight < itemRecycleMinHeight) {
                                itemRecycleMinHeight
                            } else {
                                if (itemRecyclerViewHeight > itemRecycleMaxHeight) {
                                    itemRecycleMaxHeight
                                } else {
                                    itemRecyclerViewHeight
                                }
                            })
                        }.let {
                            // Setting layoutParams again asks for a new layout, so the changed
                            // height takes effect.
                            this@fitItemHeight.itemView.layoutParams = it
                        }
                    }
                }
            }
        } else {
            val maxHeight = itemRecycleMaxHeight

            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View?) {
                    // Removing the listener first makes this a one-shot resize: later detach and
                    // attach cycles do not measure again.
                    removeOnAttachStateChangeListener(this)

                    (parent as? RecyclerView)?.run recyclerView@{
                        (layoutManager as? LinearLayoutManager)?.run {
                            // Here parent and itemView still resolve through the outer run to the
                            // holder's view, not to the listener object.
                            val currentViewPosition = getChildLayoutPosition(itemView)

                            var height = 0
                            (findFirstVisibleItemPosition() until currentViewPosition).forEach {
                                findViewByPosition(it)?.let {
                                    height += it.height + getTopDecorationHeight(it) + getBottomDecorationHeight(it)
                                }
                            }

                            // Same computation as in the attached branch, made at the moment of
                            // attaching.
                            val itemRecyclerViewHeight = this.height - (height + this@recyclerView.paddingTop + this@recyclerView.paddingBottom)

                            if (itemRecyclerViewHeight > 0) {
                                val layoutParams = this@fitItemHeight.itemView.layoutParams
                                layoutParams.height = if (itemRecyclerViewHeight < itemRecycleMinHeight) {
                                    itemRecycleMinHeight
                                } else {
                                    if (itemRecyclerViewHeight > maxHeight) {
                                        maxHeight
                                    } else {
                                        itemRecyclerViewHeight
                                    }
                                }

                                this@fitItemHeight.itemView.layoutParams = layoutParams
                            }
                        }
                    }
                }

                // Nothing to undo on detach, since the listener is already gone once the view has
                // attached.
                override fun onViewDetachedFromWindow(view: View?) {
                }

            })
        }
    }
}
