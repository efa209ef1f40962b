/*
 * Hosts the share-to-chat screen for link content and hands it to ShareToChatPresenter. The
 * presenter is attached with the view and a bundle holding the content plus the activity's share
 * data. That happens in onViewCreated when content is already set, or later from onContentReady,
 * and the presenter is detached in onDestroyView. Back presses go to the presenter first.
 */
package mobi.garlavel.messenger2.ui.sharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import bundle.ext.BundleBuilder
import bundle.ext.createBundle
import sharechat.ShareToChatComponent
import co.briroto.x.R
import injection.requireActivityComponent
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.social.share.ShareFragment
import mobi.garlavel.social.share.ShareLinkContent
import navigation.NavigationIcon
import javax.inject.Inject

class ShareToChatFragment : ShareFragment<ShareLinkContent>() {

    @Inject
    lateinit var presenter: ShareToChatPresenter

    override fun getShareTargetName(): String = getString(R.string.social_nets_facebook_messenger)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit presenter is already set when the
        // base class's onCreate runs.
        ShareToChatComponent.builder()
            .build(requireActivity().requireActivityComponent(), requireActivity() as AppCompatActivity)
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_share_to_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content may not be ready yet; in that case onContentReady attaches the presenter once it
        // is.
        if (content != null) {
            presenter.attach(view, buildShareArguments())
        }

        Insetter.builder()
            .paddingTop(windowInsetTypesOf(false, false, true))
            .paddingBottom(windowInsetTypesOf(false, true))
            .applyToView(view)
    }

    private fun buildShareArguments(): Bundle {
        // The intent extra may be absent, in which case a null bundle is stored under the same
        // key.
        val bundle = activity?.intent?.getBundleExtra("INTENT_SHARE_DATA")
        return createBundle {
            putShareArguments(bundle)
        }
    }

    private fun BundleBuilder.putShareArguments(bundle: Bundle?) {
        putSerializable("PARAM_CONTENT", content)
        putParcelable("INTENT_SHARE_DATA", bundle)
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder = super.buildToolbarConfig().navigationIcon(NavigationIcon.BACK)
        .title("")
        .navigationIconRes(R.drawable.ic_arrow_left_24)

    override fun onContentReady() {
        view?.let {
            presenter.attach(it, buildShareArguments())
        }
    }

    override fun onBackPressed(): Boolean {
        // True means the presenter consumed the back press, so the base class is not asked.
        if (presenter.onBackPressed()) {
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        // Detach uses the same content check as the attach in onViewCreated.
        if (content != null) {
            presenter.detach()
        }
        super.onDestroyView()
    }
}
