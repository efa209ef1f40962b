/*
 * Rebuilds the bar's entries on each attach from the filter's visible items. Each entry is a text
 * view tagged with its MenuItem and given an equal share of the bar's width. The selected item is
 * kept in currentItem apart from the views, so a selection recorded while detached is applied when
 * attach runs again. After detach, setCurrentItem only records the item.
 */
package app.mainmenu

import javax.inject.Inject
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import co.briroto.x.R
import menu.MenuActionsDirector
import mobi.garlavel.di.scope.ActivityScope
import mobi.garlavel.menu.MenuItem
import menu.MenuItem2 as MenuLabel

/**
 * The main screen's bar of menu items: one entry per item the filter lets through, in menu order.
 * A tap is reported to the actions director, which the menu controller listens to and opens the
 * item's screen from; the controller then marks the item that is current.
 */
@ActivityScope
class MenuNavBarController @Inject constructor(
    private val itemsProvider: MainMenuItemFilter,
    private val actionsDirector: MenuActionsDirector,
) {
    private var bar: LinearLayout? = null
    private var currentItem: MenuItem? = null

    fun attach(root: ViewGroup) {
        // A root without the bar view returns early, and any bar held from before stays held.
        val bar = root.findViewById<LinearLayout>(R.id.menuNavBar) ?: return
        this.bar = bar
        // Clearing first keeps a second attach on the same bar from doubling its entries.
        bar.removeAllViews()
        itemsProvider.getVisibleItems().forEach { item ->
            bar.addView(TextView(bar.context).apply {
                // setCurrentItem finds entries by this tag.
                tag = item
                gravity = Gravity.CENTER
                setText(labelOf(item))
                setTextColor(context.getColorStateList(R.color.menu_nav_item_text))
                setOnClickListener { actionsDirector.navigate(item, null) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        // The fresh entries start unselected, so an earlier selection is applied again here.
        currentItem?.let { setCurrentItem(it) }
    }

    fun setCurrentItem(item: MenuItem) {
        currentItem = item
        val bar = bar ?: return
        for (i in 0 until bar.childCount) {
            val child = bar.getChildAt(i)
            // Equality on the tag selects the one entry of that item and clears all others. An
            // item missing from the bar leaves none selected.
            child.isSelected = child.tag == item
        }
    }

    fun detach() {
        bar?.removeAllViews()
        bar = null
    }

    /**
     * There is no else branch, so a new MenuItem constant will not compile until it gets a label
     * here.
     */
    private fun labelOf(item: MenuItem): Int = when (item) {
        MenuItem.FEATURED -> MenuLabel.FEATURED
        MenuItem.COLLECTIVE -> MenuLabel.COLLECTIVE
        MenuItem.SUBSCRIPTIONS -> MenuLabel.SUBSCRIPTIONS
        MenuItem.PROFILE -> MenuLabel.MY_PROFILE
        MenuItem.EXPLORE -> MenuLabel.EXPLORE
        MenuItem.CHATS -> MenuLabel.CHAT
        MenuItem.MAP -> MenuLabel.MAP
        MenuItem.CHANNEL_FEED -> MenuLabel.CHANNEL_FEED
        MenuItem.SHUFFLE -> MenuLabel.SHUFFLE
        MenuItem.GAMES -> MenuLabel.GAMES
        MenuItem.PREMIUM -> MenuLabel.PREMIUM
        MenuItem.LTO -> MenuLabel.LTO
        MenuItem.TRIAL -> MenuLabel.TRIAL
        MenuItem.MY_PREMIUM -> MenuLabel.MY_PREMIUM
        MenuItem.ACTIONS -> MenuLabel.ACTIONS
    }.stringRes
}
