/*
 * Inflates a row using the type argument as the layout resource id, leaving attachment to the
 * list.
 */
package appicon.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal object IconViewCreator :
    (
    ViewGroup,
    Int
) -> View {
    override fun invoke(
        parent: ViewGroup,
        type: Int
    ) = LayoutInflater.from(parent.context).inflate(type, parent, false)
}
