/*
 * Top-level shorthand that constructs a ViewHolderFactory from a layout id and creator.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun <VH : RecyclerView.ViewHolder> createViewHolderFactory(
    itemLayout: Int,
    holderCreator: (View) -> VH,
): ViewHolderFactory<VH> = ViewHolderFactory(itemLayout, holderCreator)
