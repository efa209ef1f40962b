package presentation

import app.actionsheet.ActionSheetController
import app.lifecycle3.ObserverRegistry
import ui.GalleryComponent

/**
 * What the action sheet dialog asks of its presenter: who handles a chosen action (the screen
 * that opened the sheet, null once the dialog is gone) and the view to drive while it lives.
 */
interface ActionSheetInteractor {
    fun setActions(actions: ActionSheetController?)

    fun bindView(view: GalleryComponent, lifecycle: ObserverRegistry)
}
