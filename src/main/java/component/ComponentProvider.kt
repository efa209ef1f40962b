package component

import app.lifecycle3.ObserverRegistry

/**
 * A screen's controller as its fragment sees it: the fragment hands over its view and the view's
 * lifecycle, and the controller binds the store to the view for that span.
 */
interface ComponentProvider<View> {
    fun bind(view: View, lifecycle: ObserverRegistry) = onViewCreated(view, lifecycle)

    /** The binding step under the name some controllers override; [bind] runs it. */
    fun onViewCreated(view: View, lifecycle: ObserverRegistry) {}
}
