/*
 * Connects an app icon screen to its store and navigator while the view exists. Store states
 * become view models for the view, icon-selection and back events become store intents and
 * navigation, and store labels drive analytics. When the lifecycle is destroyed, the selected icon
 * is handed to the parent through the navigator.
 */
package app.icon.controller

import analytics.AnalyticsLogger
import app.icon.AppIconContract
import app.icon.selectedIcon
import app.icon.analytics.AnalyticsEvents
import app.icon.mapper.StateToViewModelTransformer
import app.icon.view.PlatformState
import app.util2.throttleFirst
import appicon.navigation.AppIconNavigator
import binding.BinderLifecycleMode as BindEvent
import binding.BindScope
import binding.bind
import binding.events
import binding.labels
import binding.states
import component.ComponentProvider
import coroutines.CoroutinesDispatchersProvider
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.lifecycle3.ObserverRegistry

class AppLorvoTecControllerImpl(
  private val coroutinesDispatchersProvider: CoroutinesDispatchersProvider,
  private val stateToViewModelTransformer: StateToViewModelTransformer,
  private val appLorvoTecStore: AppIconContract,
  private val coordinator: AppIconNavigator,
  private val analyticsTracker: AnalyticsLogger
) : ComponentProvider<PlatformState> {
  /**
   * Bindings run on the main dispatcher and are scoped from create to destroy of the given
   * lifecycle.
   */
  override fun onViewCreated(view: PlatformState, lifecycle: ObserverRegistry) {
    bind(
      lifecycle, BindEvent.CREATE_DESTROY,
      coroutinesDispatchersProvider.main
    ) { bindView(view, lifecycle) }

  }

  private fun BindScope.bindView(
    view: PlatformState,
    lifecycle: ObserverRegistry
  ) {
    bindTo(
      states(appLorvoTecStore).map { state -> stateToViewModelTransformer.invoke(state) }, 
      view
    )

    // A selection first asks the store to change the icon, then shows the confirmation dialog for
    // that same icon.
    collect(
      view.events
        .filterIsInstance<PlatformState.Event.IconSelected>()
        .throttleFirst()) { iconSelected ->
        appLorvoTecStore.accept(AppIconContract.Intent2.ChangeAppIcon(iconSelected.icon))
        coordinator.showIconChangedDialog(iconSelected.icon)
      }
      
      collect(
        view.events
          .filterIsInstance<PlatformState.Event.Back>()
          .throttleFirst()) { 
            coordinator.goBack()
          }
      
      // Analytics fire on the store's AppIconChanged label rather than on the tap, so they follow
      // the store's result.
      collect(
        labels(appLorvoTecStore)
          .filterIsInstance<AppIconContract.Label.AppIconChanged>()
      ) { result ->
        AnalyticsEvents.sendBgSelectAnalytics(analyticsTracker, result.icon)
      }
      
      // The selected icon goes back to the parent once the view is destroyed
      if (lifecycle.state == ObserverRegistry.LifecycleState.DESTROYED)  {
        // Reached when binding happens after destruction, so the result is sent right away instead
        // of through a callback.
        coordinator.sendResultToParent(appLorvoTecStore.state.selectedIcon)
      }else {
        lifecycle.subscribe(
          object : ObserverRegistry.LifecycleCallbacks {
            override fun onDestroy() {
              // Reads the store state at destroy time, so the parent receives the last selection.
              coordinator.sendResultToParent(appLorvoTecStore.state.selectedIcon)
            }
          }
        )
      }
            
  }
}
