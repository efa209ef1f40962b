package intro

import app.feed3.OverlayVisibilityCallback

/**
 * The intro for galleries that show none (mono galleries, shorts, an intro already seen): never
 * visible, so the gallery's dialogs never wait for it.
 */
class NoOpIntroSwipeController : IntroViewController {

    override fun isVisible(): Boolean = false

    override fun addVisibilityCallback(callback: OverlayVisibilityCallback) {}

    override fun removeVisibilityCallback(callback: OverlayVisibilityCallback) {}
}
