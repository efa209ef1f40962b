/*
 * Shows the blocked-users screen under a toolbar whose back icon and title come from
 * buildToolbarConfig. Three injected controllers share the inflated view. Each is attached in
 * onViewCreated and detached in reverse order in onDestroyView. A fourth controller only hears of
 * visibility changes. The toolbar field is non-null only between onViewCreated and onDestroyView,
 * and getToolbar exposes it to the base class.
 */
package mobi.garlavel.profile.settings.common.privacy.blockedlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import blockedusers.BlockedListOuterChangesController
import app.blocked2.BlockedUsersController
import app.blocked2.BlockedUsersListController
import app.blocked2.BlockedUsersStatePresenter
import co.briroto.x.R
import dev.chrisbanes.insetter.windowInsetTypesOf
import dev.chrisbanes.insetter.Insetter
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationIcon

class BlockedListFragment : NewToolbarFragment() {

    private var toolbar: Toolbar? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var blockedListViewController: BlockedUsersController

    @Inject
    lateinit var blockedListPaginationController: BlockedUsersListController

    @Inject
    lateinit var blockedListStatusViewController: BlockedUsersStatePresenter

    @Inject
    lateinit var blockedListOuterChangesController: BlockedListOuterChangesController

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        blockedListOuterChangesController.onVisibilityChanged(visible)
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig()
            .navigation(NavigationIcon.BACK)
            .title(getString(R.string.profile_settings_privacy_blocked_users_title))
            .navigationIcon(R.drawable.ic_arrow_left_24)

    /**
     * Returns null before onViewCreated and after onDestroyView, since the field is set and
     * cleared in those two methods.
     */
    override fun getToolbar(): Toolbar? = toolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.blocked_users_layout, container, false)

    override fun onDestroyView() {
        blockedListStatusViewController.detach()
        blockedListPaginationController.detach()
        blockedListViewController.detach()
        // Clearing the reference keeps the fragment from holding the destroyed view hierarchy
        // while the fragment itself lives on.
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before calling super so that getToolbar already returns this view while the
        // base class runs its own onViewCreated.
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)

        blockedListViewController.attach(view)
        blockedListPaginationController.attach(view)
        blockedListStatusViewController.attach(view)

        // Pads the toolbar's top by the window insets of the one type enabled in the flag list, so
        // its content clears that system area. The !! throws if the layout has no R.id.toolbar
        // view.
        Insetter.builder()
            .paddingTop(
                windowInsetTypesOf(false, false, true, false, false, false, false, false)
            )
            .applyToView(toolbar!!)
    }
}
