/*
 * Inflates the simple row layout using the parent for layout params and leaves attaching to the
 * caller.
 */
package app.adapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object SimpleItemInflater : Function2<ViewGroup, Int, View> {
    override fun invoke(parent: ViewGroup, resId: Int) =
        LayoutInflater.from(parent.context).inflate(resId, parent, false)
}
