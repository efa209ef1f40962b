package mobi.garlavel.rest.retrofit

import co.`milavia`.bricks.nets.rest.BasicRequestHeaderProvider
import java.util.Locale
import javax.inject.Inject

/**
 * Tells the server the device language (for localised texts and feeds), read on every request
 * so that a language change shows at once.
 */
class LanguageHeaderProvider @Inject constructor() : BasicRequestHeaderProvider() {

    override fun getName(): String = "Accept-Language"

    override fun getValue(): String = Locale.getDefault().toLanguageTag()
}
