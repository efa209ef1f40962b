/*
 * Fragment-bound thumb holder that adds nothing to RecyclerViewThumbHolderBase and sits between it
 * and the content holders.
 */
package gallery.thumb2

import android.view.View
import androidx.fragment.app.Fragment
import jallalix.ViewHolderListener
import thumbnail.ThumbInfo

open class FragmentThumbHolder<T : ThumbInfo>(
    fragment: Fragment,
    itemView: View,
    listener: ViewHolderListener
) : RecyclerViewThumbHolderBase<T>(fragment, itemView, listener)
