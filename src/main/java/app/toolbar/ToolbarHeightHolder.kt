package app.toolbar

/**
 * Хранилище высоты тулбара
 */
class ToolbarHeightHolder : ToolbarHeightSource {
    /**
     * Starts as null and keeps only the most recently assigned height.
     */
    override var toolbarHeight: Int? = null
}
