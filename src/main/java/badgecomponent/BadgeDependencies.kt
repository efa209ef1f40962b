package badgecomponent

import badgecoordinator.TelmeViaCoordinator
import app.telmevia.TelmeViaDependencies

/**
 * What the badge screen takes from its container's component: the host's dependencies passed
 * through, plus the container's own navigator, so the screen moves inside the badge changer flow.
 */
interface BadgeDependencies : TelmeViaDependencies {
    fun getNavigationHost(): TelmeViaCoordinator
}
