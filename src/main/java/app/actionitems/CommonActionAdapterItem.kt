/*
 * Action list entry that pairs an ActionSheetAction with Int icon, title and color values.
 */
package app.actionitems

import adapter.ListItem
import app.actionsheet.ActionSheetAction

data class CommonActionAdapterItem(
        val actionType: ActionSheetAction,
        val icon: Int,
        val title: Int,
        val color: Int
) : ListItem
