/*
 * Uppercases only the first character using the default locale. Empty strings, and strings whose
 * first character isn't lowercase, keep their content.
 */
package ui.recycler

import java.util.Locale

fun String.capitalize(): String {
    if (isNotEmpty()) {
        return this[0]
            .let { char ->
                if (char.isLowerCase()) {
                    char.toString().uppercase(Locale.getDefault())
                } else {
                    char.toString()
                }
            }
            .plus(this@capitalize.substring(1))
    }
    return this
}
