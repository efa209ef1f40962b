/*
 * Premium save entry for an action list: an ActionSheetAction, a list of gradient colors, and Int
 * icon and title.
 */
package app.actionitems

import adapter.ListItem
import app.actionsheet.ActionSheetAction

data class PremiumSaveActionAdapterItem(
        val actionType: ActionSheetAction,
        val gradientColors: List<Int>,
        val icon: Int,
        val title: Int
) : ListItem
