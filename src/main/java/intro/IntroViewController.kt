package intro

import app.feed3.OverlayVisibilityCallback

/**
 * The view side of the intro over a gallery; the gallery fragment holds one, set by its injector,
 * and the gallery's dialogs wait while it is shown.
 */
interface IntroViewController {

    fun isVisible(): Boolean

    fun addVisibilityCallback(callback: OverlayVisibilityCallback)

    fun removeVisibilityCallback(callback: OverlayVisibilityCallback)
}
