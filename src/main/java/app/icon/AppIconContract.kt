/*
 * Defines the app-icon store contract. A ChangeAppIcon intent becomes an IconChanged message that
 * sets State.selectedAppIcon, and an AppIconChanged label reports the change outward.
 */
package app.icon

import co.telralio.appiconchanger.AppIcon
import app.store.StoreHandle as Store

interface AppIconContract : Store<AppIconContract.Intent2, AppIconContract.State, AppIconContract.Label> {

    sealed class Intent2 {
        data class ChangeAppIcon(val icon: AppIcon) : Intent2()
    }

    sealed class Message2 {
        data class IconChanged(val icon: AppIcon) : Message2()
    }

    sealed class Label {
        data class AppIconChanged(val icon: AppIcon) : Label()
    }

    /**
     * Holds only the selected icon, which the reducer replaces whole.
     */
    data class State(
        val selectedAppIcon: AppIcon
    )
}

/** The controller's name for the state's [AppIconContract.State.selectedAppIcon]. */
val AppIconContract.State.selectedIcon: AppIcon
    get() = selectedAppIcon
