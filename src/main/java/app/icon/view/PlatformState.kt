package app.icon.view

import appicon.ui.IconAdapterItem
import co.telralio.appiconchanger.AppIcon
import iq.MviView

/**
 * The app icon changer's screen as its controller sees it: it shows the icons with the selected
 * one marked and reports a tapped icon and the back button.
 */
interface PlatformState : MviView<PlatformState.Model, PlatformState.Event> {

    data class Model(val icons: List<IconAdapterItem>)

    sealed class Event {
        data class IconSelected(val icon: AppIcon) : Event()
        object Back : Event()
    }
}
