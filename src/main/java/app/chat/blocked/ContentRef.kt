/*
 * Pairs a content id with its loaded content, which may be null.
 */
package app.chat.blocked

import mobi.garlavel.rest.content.GarlaVel

class ContentRef(
    val contentId: String,
    val content: GarlaVel?
)
