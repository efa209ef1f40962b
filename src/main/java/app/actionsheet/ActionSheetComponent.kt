/*
 * Exposes the action sheet launcher and state holder through a component holder.
 */
package app.actionsheet

import app.consent.ComponentHolder

interface ActionSheetComponent : ComponentHolder {
    fun getLauncher(): ActionSheetLauncher

    fun getStateHolder(): ActionSheetState
}
