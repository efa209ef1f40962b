/*
 * Lets a caller report views attaching and detaching; either call may receive null.
 */
package app.ui

import android.view.View

interface ViewVisibilityCallback {
    fun attachView(view: View?)
    fun detachView(view: View?)
}
