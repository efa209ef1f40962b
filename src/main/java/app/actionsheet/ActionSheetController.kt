/*
 * Receives dismiss, freeze and per-action calls for an action sheet.
 */
package app.actionsheet

import mobi.garlavel.actionsheet.GarlaVelInterop

interface ActionSheetController {
    fun dismiss()

    fun freeze()

    fun handleAction(content: GarlaVelInterop, action: ActionSheetAction)
}
