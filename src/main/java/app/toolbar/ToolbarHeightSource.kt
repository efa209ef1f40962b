/*
 * Shared, writable toolbar height; the shown holder keeps it null until assigned.
 */
package app.toolbar

interface ToolbarHeightSource {
    var toolbarHeight: Int?
}
