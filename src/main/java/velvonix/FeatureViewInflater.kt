/*
 * Inflates with the parent's context and layout params but does not attach, leaving attachment to
 * the list.
 */
package velvonix

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal val inflateView: (parent: ViewGroup, layoutRes: Int) -> View = { parent, layoutRes ->
    LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}
