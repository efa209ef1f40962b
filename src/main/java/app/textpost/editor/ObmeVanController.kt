package app.textpost.editor

import app.privacy.deletion2.ObmeVanStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Groups the editor's event filters and handlers; each handler reaches the store and analytics
 * through the controller it is given.
 */
class ObmeVanController {
  class UiEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      // Each collection wraps its own collector, so filtering happens per emission and values that
      // fail the check are dropped without any signal downstream.
      upstream.collect(UiEventCollector(collector))
    }
  }

  // Passes on only the store labels that report finished pre-cropping.
  class UiEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      // Every other label is dropped, and so is a null value, since a type check on null is false.
      if (value is ObmeVanStore.Label.PreCroppingFinished) {
        downstream.emit(value)
      }
    }
  }

  class VisibilityStateHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: VisibilityEvent) {
      // The analytics info is read before the visibility intent is accepted, so it reports the
      // state from before the change.
      controller.studioAnalyticsManager.trackEditorAction("visibility", controller.obmeVanStore.state.analyticsInfo(), "main")
      controller.onSubsOnlyDialogRequested()
      // This is sent only after the subs-only dialog has been requested.
      controller.obmeVanStore.accept(ObmeVanStore.Intent.ChangeContentVisibility)
    }
  }

  class ContentEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(ContentEventCollector(collector))
    }
  }

  // Passes on only content events.
  class ContentEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is ContentEvent) {
        downstream.emit(value)
      }
    }
  }

  class TitleStateHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: TitleEvent) {
      // Title events only record analytics; the store is not changed here.
      controller.studioAnalyticsManager.trackEditorAction("title", controller.obmeVanStore.state.analyticsInfo(), "main")
    }
  }

  class PreviewEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(PreviewEventCollector(collector))
    }
  }

  // Passes on only preview events.
  class PreviewEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is PreviewEvent) {
        downstream.emit(value)
      }
    }
  }

  class DescriptionStateHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: DescriptionEvent) {
      controller.studioAnalyticsManager.trackEditorAction("description", controller.obmeVanStore.state.analyticsInfo(), "main")
    }
  }

  class PublishEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(PublishEventCollector(collector))
    }
  }

  // Passes on only publish events.
  class PublishEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is PublishEvent) {
        downstream.emit(value)
      }
    }
  }

  class KeyboardStateHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: KeyboardEvent) {
      controller.studioAnalyticsManager.trackEditorAction("keyboard", controller.obmeVanStore.state.analyticsInfo(), "main")
    }
  }

  class SaveEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(SaveEventCollector(collector))
    }
  }

  // Passes on only save events.
  class SaveEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is SaveEvent) {
        downstream.emit(value)
      }
    }
  }

  class ResetActionHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: ResetEvent) {
      // A reset only reopens media picking; it records no analytics and sends nothing to the
      // store.
      controller.pickMediaProvider.invoke()
    }
  }

  class CloseEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(CloseEventCollector(collector))
    }
  }

  // Passes on only close events.
  class CloseEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is CloseEvent) {
        downstream.emit(value)
      }
    }
  }
}
