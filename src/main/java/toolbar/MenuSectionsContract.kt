package toolbar

import android.view.View

/**
 * A part of a screen's toolbar that draws itself into the toolbar view (tabs, badges, titles): it
 * is bound to the view once the toolbar exists and released when the view goes.
 */
interface MenuSectionsContract {
    fun bind(view: View)

    fun release()
}
