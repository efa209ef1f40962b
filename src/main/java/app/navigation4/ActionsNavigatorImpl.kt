/*
 * Implements ActionsNavigator by passing each onboarding step's screen to router.newRootScreen.
 * Each call therefore replaces the whole back stack with that single screen instead of pushing it
 * on top.
 */
package app.navigation4

import prirorix.di.PriroRixFragments
import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import javax.inject.Inject

class ActionsNavigatorImpl @Inject constructor(private val router: ScreenRouter) : ActionsNavigator {

    override fun openTermsOfServiceOnboarding() {
        router.newRootScreen(FragmentScreens.termsOfServiceScreen())
    }

    override fun openUserClassifier() {
        router.newRootScreen(FragmentScreens.userClassifierScreen())
    }

    override fun openFeedback() {
        router.newRootScreen(FragmentScreens.delegatedScreen())
    }

    /**
     * Unlike the other steps, this screen comes from PriroRixFragments rather than
     * FragmentScreens.
     */
    override fun openPriroRix() {
        router.newRootScreen(PriroRixFragments.createContainerScreen())
    }
}
