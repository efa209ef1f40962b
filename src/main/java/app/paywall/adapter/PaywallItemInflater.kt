/*
 * Inflates the layout into the parent's context and layout params without attaching it to the
 * parent.
 */
package app.paywall.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object PaywallItemInflater : (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
