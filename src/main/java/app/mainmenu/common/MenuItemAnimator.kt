package app.mainmenu.common

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * How the rows of the main menu panel move when items come and go; each menu presenter supplies
 * its own (BaseMenuPresenter.createItemAnimator). Row updates (counters, titles) change no row's
 * place, so they are redrawn in place instead of cross-faded.
 */
open class MenuItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
