/*
 * Supplies a Locale through one read-only property.
 */
package ui.locale

import java.util.Locale

interface LocaleProvider {
    val locale: Locale
}
