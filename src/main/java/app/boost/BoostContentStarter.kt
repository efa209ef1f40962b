/*
 * Contract for launching content through a FragmentManager, given its id, URL, feed name and
 * originating screen.
 */
package app.boost

import androidx.fragment.app.FragmentManager
import co.telralio.boost.common.models.BoostScreenName

interface BoostContentStarter {
    fun start(
        fragmentManager: FragmentManager,
        contentId: String,
        contentUrl: String,
        feedName: String,
        boostScreenName: BoostScreenName
    )
}
