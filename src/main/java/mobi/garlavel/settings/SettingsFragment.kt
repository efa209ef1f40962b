/*
 * Settings screen. It inflates the layout, sets the toolbar's title and style, and attaches the
 * privacy notice presenter to the root view with an empty bundle. It also pads the root view for
 * system bars. The presenter is detached before super.onDestroyView, which pairs with its attach
 * in onViewCreated.
 */
package mobi.garlavel.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import co.briroto.x.R
import mobi.garlavel.main.toolbar.ToolbarFragment
import privacy.gdpr.PrivacyNoticePresenter
import app.gif.ToolbarStyler
import javax.inject.Inject

class SettingsFragment : ToolbarFragment() {
    @Inject
    lateinit var mPrivacyNoticeSettingsPresenter: PrivacyNoticePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings, container, false)
    }

    override fun onDestroyView() {
        mPrivacyNoticeSettingsPresenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar!!.setTitle(getString(R.string.general_settings))
        // Styling comes after the title is set.
        ToolbarStyler.setupToolbar(context, this, toolbar)

        mPrivacyNoticeSettingsPresenter.attach(view, Bundle.EMPTY)

        // Top padding follows the status bar inset. The chained builder adds bottom padding for
        // the navigation bar, and both are applied to the root view.
        val builder = Insetter.builder().paddingTop(windowInsetTypesOf(statusBars = true))
        val bannerBuilder = builder.paddingBottom(windowInsetTypesOf(navigationBars = true))
        bannerBuilder.applyToView(view)
    }
}
