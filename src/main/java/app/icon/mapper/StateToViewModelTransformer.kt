package app.icon.mapper

import app.icon.AppIconContract
import app.icon.view.PlatformState
import appicon.ui.IconAdapterItem
import co.telralio.appiconchanger.AppIcon

/** The changer's store state as its screen shows it: every icon, the selected one marked. */
class StateToViewModelTransformer : (AppIconContract.State) -> PlatformState.Model {

    override fun invoke(state: AppIconContract.State): PlatformState.Model =
        PlatformState.Model(AppIcon.entries.map { icon -> IconAdapterItem(icon, icon == state.selectedAppIcon) })
}
