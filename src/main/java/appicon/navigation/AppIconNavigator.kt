/*
 * Drives navigation for the app icon screen through the flow router and the host fragment: going
 * back, opening another screen, returning a chosen icon to the parent, and showing a confirmation
 * dialog.
 */
package appicon.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import appicons.AppIconArgs
import appicons.AppIconScreens
import co.telralio.appiconchanger.AppIcon
import co.telralio.appiconchanger.ui.platform.AppIconChangedDialog
import mobi.garlavel.navigation.NavigationFragment
import app.navigation2.FlowRouter

class AppIconNavigator(
    private val router: FlowRouter,
    private val fragment: Fragment,
) {
    fun goBack() {
        router.back()
    }

    fun sendResultToParent(appIcon: AppIcon) {
        // Does nothing when the parent fragment is absent or is not a NavigationFragment.
        val parentScreen = fragment.parentFragment as? NavigationFragment
        parentScreen?.router?.sendResult(
            "app_icon_changer_screen_result_key",
            appIcon
        )
    }

    fun showIconChangedDialog(icon: AppIcon) {
        val fragmentManager = fragment.activity?.supportFragmentManager ?: return
        // Showing a dialog after the state is saved would throw, so the call is dropped instead.
        if (fragmentManager.isStateSaved) return
        // Do not show the dialog twice
        val dialog = fragmentManager.findFragmentByTag("AppIconChangedDialog")
        if (dialog is AppIconChangedDialog) return

        AppIconChangedDialog()
            .apply {
                // Icon data goes in as arguments so it survives the dialog being recreated.
                arguments = bundleOf(
                    "ICON_NAME" to AppIconArgs.iconName(icon),
                    "MIPMAP_ID" to AppIconArgs.mipmapId(icon),
                )
            }
            .show(fragmentManager, "AppIconChangedDialog")
    }

    fun openLorvoTec() {
        router.navigateTo(AppIconScreens.lorvoTec())
    }
}
