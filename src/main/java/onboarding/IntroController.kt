package onboarding

import android.content.Context
import app.feed3.OverlayVisibilityCallback
import intro.IntroViewController

/**
 * An intro overlay that can be shown and hidden over a gallery. Its listeners are the visibility
 * callbacks that the gallery's dialogs register through [IntroViewController], so the swipe intro
 * is the gallery's intro view controller.
 */
interface IntroController : IntroViewController {

    fun show(context: Context)

    fun hide()

    fun addListener(listener: OverlayVisibilityCallback)

    fun removeListener(listener: OverlayVisibilityCallback)

    override fun addVisibilityCallback(callback: OverlayVisibilityCallback) = addListener(callback)

    override fun removeVisibilityCallback(callback: OverlayVisibilityCallback) = removeListener(callback)
}
