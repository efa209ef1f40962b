/*
 * Inflates the feedback row against its parent for layout params but leaves attaching to the
 * adapter.
 */
package app.paywall.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object FeedbackViewInflater : (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
