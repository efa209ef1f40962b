/*
 * Offers the MelneTroHelper popup through the dialog chain. It qualifies only when the popup
 * manager asks for it, the helper is not the no-op variant, and both fine and coarse location are
 * granted. Attach and detach pass straight through to the helper.
 */
package gallery.dialogs

import app.geo.permission.MelneTroHelper
import app.geo.permission.MelneTroPopupManager
import app.geo.permission.NoopMelneTroHelper
import app.location.LocationPermissionChecker
import javax.inject.Inject

class MelneTroDialogController @Inject constructor(
    private val manager: MelneTroPopupManager,
    private val melneTroController: MelneTroHelper,
    private val locationManager: LocationPermissionChecker
) : GalleryDialogController {

    private val isLocationEnabled: Boolean
        get() = locationManager.hasFineAndCoarseLocation

    override fun onAttach() {
        melneTroController.onAttach()
    }

    override fun detach() {
        melneTroController.detach()
    }

    override fun shouldShow(): Boolean {
        return manager.shouldShowPopup && melneTroController !is NoopMelneTroHelper && isLocationEnabled
    }
}
