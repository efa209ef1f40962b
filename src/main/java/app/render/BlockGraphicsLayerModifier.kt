/*
 * Lays out one child at its own measured size and draws it in a graphics layer set up by the
 * stored block. The constraints pass straight to the child, which is placed at the origin.
 */
package app.render

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import app.layout.LayoutModifier
import app.layout.Measurable
import app.layout.MeasureResult
import app.layout.MeasureScope

private class BlockGraphicsLayerModifier(
    private val layerBlock: GraphicsLayerScope.() -> Unit,
    inspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), LayoutModifier {

    override fun MeasureScope.measure(measurable: Measurable, constraints: Long): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            placeable.placeWithLayer(0, 0, layerBlock = layerBlock)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BlockGraphicsLayerModifier) return false

        // Only the block decides equality and the hash, so the inspector info never makes two
        // modifiers differ.
        return layerBlock == other.layerBlock
    }

    override fun hashCode(): Int {
        return layerBlock.hashCode()
    }

    override fun toString(): String {
        return "BlockGraphicsLayerModifier(block=$layerBlock)"
    }
}
