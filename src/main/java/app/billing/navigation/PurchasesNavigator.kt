/*
 * Wraps a FlowRouter to open two screens built by GdprScreenFactory or to exit the flow. Back
 * presses go to an optional callback, or exit the flow when no callback is set.
 */
package app.billing.navigation

import app.gdpr2.GdprScreenFactory
import app.navigation2.FlowRouter

class PurchasesNavigator(private val router: FlowRouter) {

    private var backCallback: (() -> Unit)? = null

    fun setBackCallback(callback: (() -> Unit)?) {
        backCallback = callback
    }

    fun navigateToStore() = router.navigateTo(GdprScreenFactory.infoScreen())

    fun navigateToPurchases() = router.navigateTo(GdprScreenFactory.customizeScreen())

    fun navigateHome() = router.exit()

    fun handleBack() {
        backCallback?.invoke() ?: navigateHome()
    }
}
