/*
 * Data holder that pairs a content id with the source it came from.
 */
package mobi.garlavel.gallery.unreadprogress.repository.entity

import co.`milavia`.bricks.DontObfuscate

@DontObfuscate
data class ContentIdEntity(val contentId: String, val from: String)
