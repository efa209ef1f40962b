/*
 * Forwards per-view state saving and restoring to a ViewStateKeeper, and saves or restores all
 * states in a Bundle under one fixed tag.
 */
package qc0

import android.os.Bundle
import android.view.View
import ui.viewstate.ViewStateKeeper

class FragmentViewStatesHolderImpl(private val holder: ViewStateKeeper) :
    FragmentViewStatesHolder {

    constructor() : this(ViewStateKeeper())

    /**
     * saveState and restoreState shadow this with their own parameter, so only the Bundle methods
     * use it.
     */
    private val tag: String = "mobi.garlavel.arch.view.state.fragment.FragmentViewStatesHolderImpl"

    override fun saveState(tag: String, view: View) {
        holder.saveState(tag, view)
    }

    override fun restoreState(tag: String, view: View) {
        holder.restoreState(tag, view)
    }

    fun restoreStates(restoredState: Bundle?) {
        holder.restoreStates(tag, restoredState)
    }

    fun saveStates(outState: Bundle) {
        holder.saveStates(tag, outState)
    }
}
