package listener

/**
 * The panels under ads.debug.panel import the debug-module base from two package names; both
 * name the one class in `listeners`.
 */
typealias BaseListener = listeners.BaseListener
