package comments.content

import mobi.garlavel.rest.content.User

/**
 * Span whose url field holds the profile text, plus the linked user.
 */
class UserSpan(profileText: String, start: Int, end: Int, val user: User) :
    UrlSpan(profileText, start, end)
