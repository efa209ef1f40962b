/*
 * Inflates the given layout from the parent's context without attaching it, leaving attachment to
 * the caller.
 */
package paywall.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal val HeaderSliderInflater: (ViewGroup, Int) -> View = { parent, layoutRes ->
    LayoutInflater.from(parent.context)
        .inflate(layoutRes, parent, false)
}
