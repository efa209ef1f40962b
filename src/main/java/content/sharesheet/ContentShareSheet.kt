/*
 * Presenter contract for sharing a comment that belongs to a content item.
 */
package content.sharesheet

import bottomsheet.BasePresenter
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel

interface ContentShareSheet : BasePresenter {

    fun share(content: GarlaVel, comment: Comment)
}
