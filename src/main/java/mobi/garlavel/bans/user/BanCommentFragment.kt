/*
 * Shows the reason text for a banned comment, read from the "BAN_REASON_COMMENT" argument. An
 * injected presenter is bound to the fragment and its arguments while the view exists and is
 * released when the view is destroyed. The ViewModel is built from the injected factory.
 */
package mobi.garlavel.bans.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R

import viewmodel.ViewModelHost

import app.solrifen.BannedCommentPresenter
import app.solrifen.BannedCommentViewModel

public class BanCommentFragment : BaseFragment(), ViewModelHost<BannedCommentViewModel> {

    @Inject
    public lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    public lateinit var banCommentViewController: BannedCommentPresenter

    override fun createViewModel(): BannedCommentViewModel {
        return ViewModelProvider(this, viewModelFactory)[BannedCommentViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ban_comment_layout, container, false)
    }

    override fun onDestroyView() {
        // The presenter is released before super.onDestroyView, while the view still exists.
        banCommentViewController.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable arguments are passed as they are. The presenter is bound before the next
        // line's requireArguments, which throws if no bundle was set.
        banCommentViewController.bind(this, arguments)
        val banReason = view.findViewById<TextView>(R.id.ban_reason_text)
        banReason.text = requireArguments().getString("BAN_REASON_COMMENT")
    }
}
