/*
 * Extends BasePresenter with two share entry points: a sheet that reports picked actions, and
 * direct link sharing.
 */
package share.sheet

import bottomsheet.BasePresenter
import feed.actions.ShareActionListener
import sharing.LinkShareData

interface LinkShareView : BasePresenter {

    fun showLinkShareSheet(listener: ShareActionListener)
    
    fun shareLink(linkShareData: LinkShareData)
}
