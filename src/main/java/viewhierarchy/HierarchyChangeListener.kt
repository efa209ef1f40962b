package viewhierarchy

import android.view.View
import android.view.ViewGroup

/**
 * Builds a ViewGroup hierarchy listener from a lambda, for callers that only care about children
 * being added (the WebView termination handling scans each added child).
 */
object HierarchyChangeListener {

    fun create(onChildAdded: (parent: View, child: View) -> Unit): ViewGroup.OnHierarchyChangeListener =
        object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) = onChildAdded(parent, child)

            override fun onChildViewRemoved(parent: View, child: View) {}
        }
}
