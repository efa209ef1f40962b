/*
 * Concrete Detachable that keeps both default no-op hooks.
 */
package lifecycle

open class DefaultDetachable : Detachable
