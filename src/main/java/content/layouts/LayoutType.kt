package content.layouts

import adapter.DiffItem
import explore.Value

/**
 * Strategy pattern for layout type detection and item creation
 */
interface LayoutType {
    val typeName: String
    val layoutName: String
    /**
     * The default needs exact equality on both type and layout; subclasses may loosen the layout
     * check.
     */
    fun matches(type: String, layout: String): Boolean {
        return type == typeName && layoutName == layout
    }
    fun createItem(value: Value<*, *>, layout: String): DiffItem

    companion object
}
