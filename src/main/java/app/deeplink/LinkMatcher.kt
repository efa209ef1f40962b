/*
 * Tests a string against pattern lists using full matches(), not find(). findFirstGroup returns
 * the requested group from the first matching pattern, or null when none match.
 */
package app.deeplink

import java.util.regex.Pattern

object LinkMatcher {

    fun findFirstGroup(
        matchingString: String,
        patterns: List<Pattern>,
        group: Int) : String? {
        for (pattern in patterns) {
            val matcher = pattern.matcher(matchingString)
            if (matcher.matches()) {
                return matcher.group(group)
            }
        }
        return null
    }

    fun matchesAny(matchingString: String, patterns: List<Pattern>) : Boolean {
        return patterns.any { it.matcher(matchingString).matches() }
    }
}
