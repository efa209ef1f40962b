/*
 * Activity-scoped view-state registry that delegates registration to a ViewStateKeeper. On save
 * and restore it copies all kept states to and from the activity Bundle under the single key
 * holderName.
 */
package arch.view.state

import mobi.garlavel.di.scope.ActivityScope
import javax.inject.Inject
import android.os.Bundle
import ui.viewstate.ViewStateKeeper
import ui.viewstate.ViewStateRegistry

@ActivityScope
class ActivityStatesHolder internal constructor(private val holder: ViewStateKeeper): ViewStateRegistry by holder {
    /**
     * Save and restore must use the same key, or restored states are not found.
     */
    private val holderName= "mobi.garlavel.arch.view.state.activity.ActivityViewStatesHolderImpl"

    fun onRestoreInstanceState(restoredState: Bundle?) {
        holder.restoreStates(holderName, restoredState)
    }

    fun onSaveInstanceState(outState: Bundle) {
        holder.saveStates(holderName, outState)
    }

    /**
     * The injected constructor gives each holder its own fresh keeper.
     */
    @Inject constructor(): this(ViewStateKeeper())
}
