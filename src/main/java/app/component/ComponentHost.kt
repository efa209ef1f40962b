/*
 * Functions that connect a ScreenComponent to the action-sheet classes. createComponentProvider
 * wraps a deferred call that builds an ActionSheetDialogFragment factory in an ActionSheetState,
 * and createStateHolder returns a new FragmentActionSheetLauncher on each call.
 */
package app.component

import app.actionsheet.ActionSheetLauncher
import app.actionsheet.ActionSheetState
import app.actionsheet.FragmentActionSheetLauncher
import app.telmevia.providers.FragmentBuilder
import mobi.garlavel.actionsheet.ui.platform.ActionSheetDialogFragment

interface ComponentHost{
    companion object ComponentHostFactory{
        private fun provideActionSheetDependencies(component: ScreenComponent): FragmentBuilder<*> {
            return ActionSheetDialogFragment.createFactory(component)
        }

        fun createComponentProvider(component: ScreenComponent): ActionSheetState {
           // The lambda only captures the component, so the fragment factory is built when the
           // lambda is called, not at this point.
           return ActionSheetState({ provideActionSheetDependencies(component) })
        }

        fun createStateHolder(): ActionSheetLauncher {
            return FragmentActionSheetLauncher()
        }
    }

}
