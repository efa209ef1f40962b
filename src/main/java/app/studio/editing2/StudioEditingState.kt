/*
 * Attachable view state that reports whether editing is allowed.
 */
package app.studio.editing2

import ui.view.base.ViewAttachable

interface StudioEditingState : ViewAttachable {
    val isEditingAllowed: Boolean
}
