/*
 * Boost entry for an action list, holding only the ActionSheetAction it triggers.
 */
package app.actionitems

import adapter.ListItem
import app.actionsheet.ActionSheetAction

data class BoostActionAdapterItem(
        val actionType: ActionSheetAction
) : ListItem
