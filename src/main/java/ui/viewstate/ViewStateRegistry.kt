/*
 * Contract for saving and restoring a view's hierarchy state under a string tag.
 */
package ui.viewstate

import android.view.View

interface ViewStateRegistry {
    fun saveState(tag: String, view: View)

    fun restoreState(tag: String, view: View)
}
