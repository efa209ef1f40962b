/*
 * Shows an action sheet for given content through a fragment manager, with an isMyGallery flag.
 */
package app.actionsheet

import androidx.fragment.app.FragmentManager
import mobi.garlavel.actionsheet.GarlaVelInterop

interface ActionSheetLauncher {
    fun show(fragmentManager: FragmentManager, content: GarlaVelInterop, isMyGallery: Boolean)
}
