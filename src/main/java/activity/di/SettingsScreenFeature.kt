/*
 * Turns a SettingsComponent into a screen: createScreen returns a StatusFlowProvider whose lambda
 * asks SettingsScreenContainer for a fragment builder bound to that component.
 */
package activity.di

import app.telmevia.providers.FragmentBuilder
import app.status.StatusFlowProvider
import co.telralio.settings.impl.ui.container.SettingsScreenContainer

abstract class SettingsScreenFeature {
    companion object {
        private fun createFragmentBuilder(
            component: SettingsComponent
        ): FragmentBuilder<*> = SettingsScreenContainer.provideFactory(component)

        fun createScreen(
            component: SettingsComponent
        ) = StatusFlowProvider {
            createFragmentBuilder(component)
        }
    }
}
