/*
 * Passes on only the KeyboardEvent values of a source flow by wrapping the downstream collector in
 * a type-checking one, so filtering runs inline in the collecting coroutine.
 */
package app.textpost.editor

import app.textpost.ui.EditorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Event flow of [ObmeVanControllerImpl.onViewCreated] filtered to [EditorEvent.EditorEventKind.KeyboardEvent]. */
internal class FilteredEventFlow14(
    private val source: Flow<Any?>,
) : Flow<Any?> {
  override suspend fun collect(collector: FlowCollector<Any?>) {
    source.collect(FilteredEventCollector14(collector))
  }

  private class FilteredEventCollector14<T>(
      private val collector: FlowCollector<T>,
  ) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      // Null and every other type fail this check and are dropped silently.
      if (value is EditorEvent.EditorEventKind.KeyboardEvent)
          collector.emit(value)
    }
  }
}
