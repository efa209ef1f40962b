/*
 * Lifts an element Converter to lists in both directions. A null list gives null, and elements
 * that convert to null are dropped.
 */
package app.mapper

import app.convert.Converter

class ListMapper<REST: Any?, ORM: Any?>(
    private val mapper: Converter<ORM, REST?>): Converter<List<ORM>?, List<REST>?> {

    override fun toRest(from: List<ORM>?): List<REST>? {
        return from?.mapNotNull { mapper.toRest(it) }
    }

    override fun toEntity(from: List<REST>?): List<ORM>? {
        return from?.mapNotNull { mapper.toEntity(it) }
    }
}
