package telmevia

import app.common.marker.DataDeletion
import badge.BadgeComponent
import telmevia.ui.TelmeViaUiDependencies

/**
 * Exposes data deletion alongside the UI dependencies, so one instance serves both roles.
 */
interface TelmeViaComponent : BadgeComponent, DataDeletion, TelmeViaUiDependencies {

    interface Factory {
        fun create(dependencies: TelmeViaDependencies): TelmeViaComponent
    }
}
