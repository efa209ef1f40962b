/*
 * Wraps a NewsEntity with a Long id drawn from a random UUID's upper bits.
 */
package app.comments.model

import java.util.UUID

data class NewsTable(val id: Long = UUID.randomUUID().mostSignificantBits, val entity: NewsEntity)
