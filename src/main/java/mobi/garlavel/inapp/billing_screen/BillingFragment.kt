/*
 * Shows the purchases screen under a toolbar with a back icon and title. The view's toolbar is
 * looked up before the superclass's onViewCreated, and the presenter is then attached to the view.
 * When the view is destroyed, the presenter is detached and the toolbar reference is cleared.
 * Status and navigation bar insets are applied as top and bottom padding.
 */
package mobi.garlavel.inapp.billing_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import navigation.NavigationIcon
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import app.billing.ui.PurchasesPresenter
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import javax.inject.Inject

public class BillingFragment : NewToolbarFragment() {

    @Inject
    public lateinit var presenter: PurchasesPresenter

    /**
     * Holds a view reference, so it is only set between onViewCreated and onDestroyView.
     */
    private var toolbar: Toolbar? = null


    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig()
            .withNavigationIcon(NavigationIcon.BACK)
            .withTitle(getString(R.string.profile_action_purchases))
            .withIcon(R.drawable.ic_arrow_left_24)

    override fun getToolbar(): Toolbar? = toolbar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_billing, container, false)
    }

    /**
     * The presenter is detached before the reference is dropped, so it stops using the view before
     * it goes away.
     */
    override fun onDestroyView() {
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so getToolbar already returns it during that call.
        toolbar = view.findViewById(R.id.toolbar)

        super.onViewCreated(view, savedInstanceState)

        presenter.attach(view)

        // Padding the root keeps content clear of the status bar at the top and the navigation bar
        // at the bottom.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .paddingBottom(windowInsetTypesOf(navigationBars = true))
            .applyToView(view)
    }
}
