package arch.view.state

import android.os.Bundle
import ui.viewstate.ViewStateKeeper
import ui.viewstate.ViewStateRegistry

class ActivityStatesHolder internal constructor(private val holder: ViewStateKeeper): ViewStateRegistry by holder {
    /**
     * Fixed key for saving and restoring all view states; both calls must use the same name or
     * restore finds nothing.
     */
    private val holderName= "mobi.garlavel.arch.view.state.activity.ActivityViewStatesHolderImpl"

    fun onRestoreInstanceState(restoredState: Bundle?) {
        holder.restoreStates(holderName, restoredState)
    }

    fun onSaveInstanceState(outState: Bundle) {
        holder.saveStates(holderName, outState)
    }

    /**
     * The default constructor creates its own ViewStateKeeper.
     */
    constructor(): this(ViewStateKeeper())
}
