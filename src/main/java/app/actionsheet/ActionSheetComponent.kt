package app.actionsheet

import app.di.ComponentHolder

/**
 * Component giving access to the sheet's launcher and its state holder.
 */
interface ActionSheetComponent : ComponentHolder {
    fun getLauncher(): ActionSheetLauncher

    fun getStateHolder(): ActionSheetState
}
