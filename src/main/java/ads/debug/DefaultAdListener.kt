/*
 * A base listener whose onShow does nothing unless a subclass overrides it.
 */
package ads.debug

import listeners.BaseListener

@Suppress("EmptyFunctionBlock")
abstract class DefaultAdListener : BaseListener() {

    open fun onShow() {
    }
}
