/*
 * Two callbacks an implementer receives when an ad shows and when it hides.
 */
package ads.core

interface AdCallbacks {
    fun onShow()
    fun onHide()
}
