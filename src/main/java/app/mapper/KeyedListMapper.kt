/*
 * Applies a keyed element mapper across a list. toEntity passes the same key to every element, and
 * elements mapped to null are dropped, so the output can be shorter than the input.
 */
package app.mapper

import app.convert.KeyedMapper

class KeyedListMapper<ENTITY, DOMAIN, KEY>(
    private val mapper: KeyedMapper<ENTITY, DOMAIN, KEY>
) : KeyedMapper<List<ENTITY>?, List<DOMAIN>?, KEY> {

    override fun toDomain(from: List<ENTITY>?) : List<DOMAIN>? {
        return from?.mapNotNull { mapper.toDomain(it) }
    }

    override fun toEntity(from: List<DOMAIN>?, key: KEY): List<ENTITY>? {
        return from?.mapNotNull { mapper.toEntity(it, key) }
    }
}
