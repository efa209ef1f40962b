/*
 * Contract for share presenters: toggles social options, starts sharing for a content item, and
 * runs a chosen action for a screen.
 */
package sharing2

import co.telralio.boost.common.models.BoostScreenName
import feed.actions.FeedAction
import bottomsheet.BasePresenter
import mobi.garlavel.rest.content.GarlaVel

interface SharePresenter : BasePresenter {
    fun setSocialEnabled(enabled: Boolean)
    fun onShareClicked(content: GarlaVel)
    fun performAction(content: GarlaVel, action: FeedAction, boostScreen: BoostScreenName)
}
