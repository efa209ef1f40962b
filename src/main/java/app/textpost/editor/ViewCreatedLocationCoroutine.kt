package app.textpost.editor

import app.textpost.ui.EditorEvent

/** Handles location events in [ObmeVanControllerImpl.onViewCreated]: tracks the event and requests the location. */
internal class ViewCreatedLocationCoroutine(
    private val controller: ObmeVanControllerImpl,
) : suspend (EditorEvent.EditorEventKind.LocationEvent) -> Unit {

  /**
   * The event argument is not read; every LocationEvent triggers the same tracking and request.
   */
  override suspend fun invoke(event: EditorEvent.EditorEventKind.LocationEvent) {
    with(controller) {
    // Tracking runs first, so the event is recorded even if onLocationRequested throws.
    studioAnalyticsManager.track(
      "location",
      obmeVanStore.state.analyticsValue(),
      "main",
    )
    onLocationRequested()
    }
  }
}
