/*
 * Tells whether the default locale is Brazilian or European Portuguese, comparing language and
 * country case-insensitively.
 */
package app.locale.portuguese

import java.util.Locale

private val BRAZILIAN_LOCALE = Locale("pt", "BR")
private val PORTUGAL_LOCALE = Locale("pt", "PT")

private fun isBrazilian(currentLocale: Locale): Boolean {
    return currentLocale.language.equals(BRAZILIAN_LOCALE.language, true)
            && currentLocale.country.equals(BRAZILIAN_LOCALE.country, true)
}

private fun isPortuguese(currentLocale: Locale): Boolean {
    return currentLocale.language.equals(PORTUGAL_LOCALE.language, true)
            && currentLocale.country.equals(PORTUGAL_LOCALE.country, true)
}

/**
 * Evaluated on each read, so a later default-locale change is seen. For example, pt_BR and pt_PT
 * give true, but plain pt with no country gives false.
 */
val isPortugueseLocaleDefault: Boolean
    get() = Locale.getDefault().let { isBrazilian(it) || isPortuguese(it) }
