package locale

import locale.api.LocaleSource
import java.util.Locale

/**
 * Keeps the default locale for Portuguese and English, otherwise falls back to [Locale.US].
 */
class LocaleProvider : LocaleSource {
    override fun getLocale(): Locale {
        val locale = Locale.getDefault()
        // Only the language is compared, so any region is kept, e.g. pt_BR or en_GB stays as is.
        return when (locale.language) {
            "pt" -> locale
            "en" -> locale
            else -> Locale.US
        }
    }


}
