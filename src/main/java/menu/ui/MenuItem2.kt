/*
 * Menu entry contract with optional string and drawable resource ids, both null by default.
 */
package menu.ui

interface MenuItem2 {
    val title: Int?
        get() = null
    val icon: Int?
        get() = null
}
