/*
 * A badge component that also exposes data deletion and app.telmevia dependencies, created through
 * Factory.
 */
package telmevia

import app.common.marker.DataDeletion
import badge.BadgeComponent

interface TelmeViaComponent : BadgeComponent, DataDeletion, app.telmevia.TelmeViaDependencies {

    interface Factory {
        /**
         * This takes this package's TelmeViaDependencies, whereas the component itself extends the
         * app.telmevia interface.
         */
        fun create(dependencies: TelmeViaDependencies): TelmeViaComponent
    }
}
