/*
 * Callbacks for a screen being shown and for it being hidden.
 */
package callbacks

interface ScreenCallbacks {

    fun onShow()

    fun onHide()
}
