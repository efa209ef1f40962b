/*
 * Closed set of three premium entry point variants; each singleton's toString gives its upper-case
 * name, so Alpha prints ALPHA.
 */
package app.premium.entry

sealed class EntryPointType {

    data object Original : EntryPointType() {
        override fun toString(): String {
            return "ORIGINAL"
        }
    }

    data object Alpha : EntryPointType() {
        override fun toString(): String {
            return "ALPHA"
        }
    }

    data object Disabled : EntryPointType() {
        override fun toString(): String {
            return "DISABLED"
        }
    }
}
