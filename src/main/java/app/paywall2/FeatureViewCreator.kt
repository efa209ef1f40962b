/*
 * Inflates the given layout id with the parent's context. It passes false for attaching so the
 * adapter can add the returned view itself.
 */
package app.paywall2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object FeatureViewCreator : (ViewGroup, Int) -> View {

    private fun inflateItemView(root: ViewGroup, layoutId: Int): View =
        LayoutInflater.from(root.context).inflate(layoutId, root, false)

    override fun invoke(root: ViewGroup, layoutId: Int): View {
        return inflateItemView(root, layoutId)
    }
}
