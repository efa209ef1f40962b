/*
 * Inflates the given layout using the parent's context and layout params without attaching it,
 * leaving the attach to the caller.
 */
package app.paywall.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object FooterItemInflater : (ViewGroup, Int) -> View {

    override fun invoke(parent: ViewGroup, layoutId: Int): View {
        return LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
    }
}
