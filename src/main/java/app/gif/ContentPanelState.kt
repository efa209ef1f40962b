package app.gif

import mobi.garlavel.rest.content.GarlaVel

/**
 * Whether a post's panel shows its publishing date instead of the actions: only a scheduled post
 * does; no post (nothing resolved yet) shows none.
 */
fun GarlaVel?.showDate(): Boolean = DateFormatter.isDelayed(this)

/** A post by a user the reader blocked: its panel keeps the actions hidden. */
val GarlaVel.isBlockedUserContent: Boolean
    get() = ContentTypeUtils.isBlockedUserContent(this)
