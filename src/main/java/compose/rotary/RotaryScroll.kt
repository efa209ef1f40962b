/*
 * Adds a modifier that registers a rotary-scroll callback as a FocusAwareInputModifier, under the
 * rotaryScrollKey local. A wrapper narrows each generic FocusAwareEvent to RotaryScrollEvent
 * before calling the callback. Inspector metadata is attached only when debug inspector info is
 * enabled.
 */
package compose.rotary

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.inspectableWrapper
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import focus.FocusAwareEvent
import focus.FocusAwareInputModifier
import modifier.ProvidableModifierLocal
import modifier.modifierLocalOf
import ui.Modifier

/**
 * Resolves to null where no modifier up the chain provides a handler under this key.
 */
val rotaryScrollKey: ProvidableModifierLocal<FocusAwareInputModifier<RotaryScrollEvent>?> =
    modifierLocalOf { null }

private fun wrapRotaryHandler(onEvent: (RotaryScrollEvent) -> Boolean): (FocusAwareEvent) -> Boolean {
    return { e ->
        if (e is RotaryScrollEvent) {
            onEvent(e)
        } else {
            // Any other event type means it reached a parent registered under the wrong key, so
            // dispatch fails loudly instead of being ignored.
            throw IllegalStateException("FocusAwareEvent is dispatched to the wrong FocusAwareParent.")
        }
    }
}

fun Modifier.onRotaryScroll(onRotaryScrollEvent: (RotaryScrollEvent) -> Boolean): Modifier {
    // Outside debug inspection, NoInspectorInfo avoids building the name and property map.
    val inspectorInfo: InspectorInfo.() -> Unit = if (isDebugInspectorInfoEnabled) {
        {
            name = "onRotaryScrollEvent"
            properties["onRotaryScrollEvent"] = onRotaryScrollEvent
        }
    } else {
        NoInspectorInfo
    }
    return inspectableWrapper(
        inspectorInfo,
        FocusAwareInputModifier(wrapRotaryHandler(onRotaryScrollEvent), null, rotaryScrollKey)
    )
}
