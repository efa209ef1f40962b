/*
 * Builds regex lists for recognising deep-link URLs. Each template's %s is filled with every
 * injected host, giving one compiled Pattern per host. Each pattern accepts an optional http or
 * https prefix, then the host and path, an optional trailing slash, and then either a query string
 * or the end of input.
 */
package app.deeplink

import javax.inject.Inject
import javax.inject.Named
import java.util.regex.Pattern

class DeepLinkPatterns @Inject constructor(
    @Named("deepLinkHosts") private val patternsBaseUrl: List<String>,
) {

    /**
     * Group 2 is the id, at most nine word characters and possibly empty: "<host>/fun/abc123?x=1"
     * yields "abc123".
     */
    val funPatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/fun/(\\w{0,9}))(?:/)?(?:\\?.+|$)"
    )
    val studioPatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/app/studio)(?:/)?(?:\\?.+|$)"
    )
    private val channelPatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/channels/(\\w+?))(?:/)?(?:\\?.+|$)"
    )
    val userPatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/user/(\\w+?))(?:/)?(?:\\?.+|$)"
    )
    val communityPatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/c/(\\w+?))(?:/)?(?:\\?.+|$)"
    )
    /**
     * Group 2 is the media type and group 6 the trailing id: "<host>/video/funny-cat-a1b2" gives
     * "video" and "a1b2", because the dash-ended words land in group 4.
     */
    val mediaPatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/(picture|video|meme|gif)/(((\\w+-)*)?(\\w{0,9})))(?:/)?(?:\\?.+|$)"
    )
    val tagPatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/tags/(\\w+?))(?:/)?(?:\\?.+|$)"
    )
    val homePatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/)(?:\\?.+|$)"
    )
    val subsPagePatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/subs_page)(?:/)?(?:\\?.+|$)"
    )
    val alvaNoPatterns = compilePatterns(
        patternBase = "^(?:https?://)?(%s/limitedTimeOffer)(?:/)?(?:\\?.+|$)"
    )

    // One compiled pattern per base URL, substituted into the template's %s.
    private fun compilePatterns(patternBase: String): List<Pattern> = patternsBaseUrl.map {
        Pattern.compile(String.format(patternBase, it))
    }

    companion object {
        private const val httpScheme = "http"
        private const val httpsScheme = "https"

        @JvmStatic
        val commentIdKeyShared: String = "commentId"

        @JvmStatic
        val rootIdKeyShared: String = "rootId"
    }
}
