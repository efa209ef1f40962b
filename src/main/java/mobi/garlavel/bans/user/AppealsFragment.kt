/*
 * Screen listing ban appeals under a toolbar with a back arrow. The injected presenter is attached
 * when the view is created and detached when it is destroyed. The popup controller receives the
 * view at the same point and is cleared first on teardown. Back presses first let the popup
 * controller show a pending ban and fall through to default handling only when it declines.
 */
package mobi.garlavel.bans.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import navigation.NavigationIcon

import co.briroto.x.R

import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf

import viewmodel.ViewModelHost

import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.main.toolbar.ToolbarFragment

import app.solrifen.AppealsPresenter
import app.solrifen.AppealsViewModel
import app.solrifen.BanPopupController

public class AppealsFragment : ToolbarFragment(), ViewModelHost<AppealsViewModel> {

    /**
     * These lateinit fields must be injected before createViewModel or onViewCreated run, or
     * access throws.
     */
    @Inject
    public lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    public lateinit var banAppealsViewController: AppealsPresenter

    @Inject
    public lateinit var banPopupController: BanPopupController

    override fun createViewModel(): AppealsViewModel {
        // Scoped to this fragment's ViewModelStore, so the same AppealsViewModel instance is
        // returned while that store lives.
        return ViewModelProvider(this, viewModelFactory)[AppealsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.appeals_layout, container, false)
    }

    override fun onDestroyView() {
        // Teardown runs in reverse of set-up: the popup controller is cleared before the presenter
        // detaches.
        banPopupController.clearGalleryUx()
        banAppealsViewController.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        banAppealsViewController.attach(this)
        // Null is passed as the second argument.
        banPopupController.setGalleryUxStateController(view, null)

        // Pad the view for the status bar on top and the navigation bar at the bottom
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .paddingBottom(windowInsetTypesOf(navigationBars = true))
            .applyToView(view)
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .setNavigationIcon(NavigationIcon.BACK)
            .setTitle(getString(R.string.appeal_screen_title))
            .setNavigationIconRes(R.drawable.ic_arrow_left_24)
    }

    override fun onBackPressed(): Boolean {
        // Short-circuits: a true result from showPendingBanIfAllowed consumes the press and skips
        // super.
        return banPopupController.showPendingBanIfAllowed() || super.onBackPressed()
    }
}
