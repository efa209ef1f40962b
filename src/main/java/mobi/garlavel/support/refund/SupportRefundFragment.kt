/*
 * Shows a refund-request notice under a toolbar with a back icon and a title. The body text is
 * built by placing a URL string into an HTML template and rendering it with clickable links. The
 * view is padded for the status bar inset. Back presses remove the fragment directly and are
 * reported as handled.
 */
package mobi.garlavel.support.refund

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import navigation.NavigationIcon
import co.`milavia`.utils.android.StringUtils
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig

class SupportRefundFragment : NewToolbarFragment() {

    private var toolbar: Toolbar? = null
    private var requestRefundTitle: AppCompatTextView? = null

    /**
     * Returning true marks the back press as consumed after the fragment removes itself.
     */
    override fun onBackPressed(): Boolean {
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .remove(this)
            .commitAllowingStateLoss()
        return true
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .navigationIcon(NavigationIcon.BACK)
            .title(getString(R.string.request_a_refund_notice))
            .icon(R.drawable.ic_arrow_left_24)
    }

    override fun getToolbar(): Toolbar? = toolbar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_support_refund, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping view references prevents them from outliving the destroyed view.
        toolbar = null
        requestRefundTitle = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so getToolbar already returns it during that call.
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)

        requestRefundTitle = view.findViewById(R.id.requestRefundTitle)
        // Without LinkMovementMethod, links in the parsed HTML would show but not respond to taps.
        requestRefundTitle?.movementMethod = LinkMovementMethod.getInstance()
        requestRefundTitle?.text = StringUtils.fromHtml(
            String.format(
                getString(R.string.request_refund_text_android),
                getString(R.string.request_refund_text_url_android)
            )
        )

        // Pads the root's top by the status bar inset so the content sits below it.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }

    companion object {

    }
}
