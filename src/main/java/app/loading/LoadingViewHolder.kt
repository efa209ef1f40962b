/*
 * Holds the two views that LoadingViewPresenter toggles; either one is null when the layout lacks
 * that id.
 */
package app.loading

import android.view.View
import co.briroto.x.R
import ui.view.base.ViewHolderBase

class LoadingViewHolder(view: View) : ViewHolderBase(view) {

    var blockedContentView: View? = view.findViewById(R.id.blockedContentDescription)
        private set

    var contentContainer: View? = view.findViewById<View>(R.id.contentContainer)
        private set
}
