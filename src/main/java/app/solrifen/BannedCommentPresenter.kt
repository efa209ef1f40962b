/*
 * Binds the banned-comment screen. It reads a BanInfo from the bundle under "ARG_BAN", passes it
 * to getBanParcelable, puts the resulting commented content into the host's view model, and builds
 * a view holder around the host's view. release drops the view model reference and unbinds that
 * holder.
 */
package app.solrifen

import javax.inject.Inject
import android.os.Bundle
import app.androidutil.AndroidVersion
import app.badges3.PaidBadgeAnimator
import comments.ui2.CommentViewBinder
import app.comments.view.BannedCommentViewHolder
import app.logging.Logger
import mobi.garlavel.bans.user.BanInfo
import mobi.garlavel.rest.content.MyCommented
import presenters.BasePresenter
import viewmodel.ViewModelHost

class BannedCommentPresenter @Inject constructor(
    private val bannedCommentBinder: CommentViewBinder,
    private val badgeViewController: PaidBadgeAnimator
) : BasePresenter<BannedCommentViewModel, Bundle>() {

    private var viewModel: BannedCommentViewModel? = null
    private var presenter: BannedCommentViewHolder? = null

    override fun bind(container: ViewModelHost<BannedCommentViewModel>, data: Bundle?) {
        if (data == null) {
            Logger.log("Comment data is null")
        }

        // Android 13 and later use the typed getParcelable overload, because the untyped one is
        // deprecated there. A null bundle is logged but not stopped, so a null bundle or a missing
        // "ARG_BAN" entry ends in a NullPointerException at the !!.
        val banInfo = (
            if (data != null) {
                if (AndroidVersion.isAndroid13OrHigher()) {
                    data.getParcelable("ARG_BAN", BanInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    data.getParcelable<BanInfo>("ARG_BAN")
                }
            } else {
                null
            }
        )!!
        // Throws ClassCastException if getBanParcelable returns anything other than
        // CommentedContent.
        val content = getBanParcelable(banInfo) as MyCommented.CommentedContent

        viewModel = container.getViewModel()
        viewModel!!.setContent(content)

        presenter = BannedCommentViewHolder(
            container.view,
            viewModel!!,
            bannedCommentBinder,
            banInfo,
            badgeViewController
        )
    }

    /**
     * Calling release without a prior bind does nothing harmful, because the holder is only
     * unbound when one exists.
     */
    override fun release() {
        viewModel = null

        presenter?.unbind()
        presenter = null
    }
}
