package urlparsing

import io.reactivex.rxjava3.core.Observable
import java.net.URL

/**
 * The studio's import takes a link (http or https) to the media it points at: the link is checked
 * as a URL and handed on as the address to fetch; a malformed one fails the import.
 */
class ParseContentUrlInteractions {

    fun parseUrl(url: String): Observable<String> = Observable.fromCallable { URL(url).toString() }
}
