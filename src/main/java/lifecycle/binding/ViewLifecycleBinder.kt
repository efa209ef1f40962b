/*
 * Single-method contract that attaches a DeletionRequestView to an ObserverRegistry.
 */
package lifecycle.binding

import datadeletion.request.DeletionRequestView
import app.lifecycle3.ObserverRegistry

interface ViewLifecycleBinder {
    fun bind(view: DeletionRequestView, lifecycle: ObserverRegistry)
}
