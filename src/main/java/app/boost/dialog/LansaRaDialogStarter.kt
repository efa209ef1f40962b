/*
 * Declares one call that shows a dialog through a FragmentManager for a content item, its feed and
 * BoostScreenName.
 */
package app.boost.dialog

import androidx.fragment.app.FragmentManager
import co.telralio.boost.common.models.BoostScreenName

interface LansaRaDialogStarter {

    fun show(
        fragmentManager: FragmentManager,
        contentId: String,
        contentUrl: String,
        feedName: String,
        boostScreenName: BoostScreenName
    )
}
