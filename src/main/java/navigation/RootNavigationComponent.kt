package navigation

import app.navigation3.AppFlowCoordinator

/** An activity's component that hands out the activity's root navigation. */
interface RootNavigationComponent {
    val rootNavigationController: AppFlowCoordinator
}
