/*
 * Defines the contract for one entry in the dialog chain: a Detachable lifecycle plus a check of
 * whether its dialog should appear now.
 */
package gallery.dialogs

import lifecycle.Detachable

interface GalleryDialogController : Detachable {
    fun shouldShow(): Boolean
}
