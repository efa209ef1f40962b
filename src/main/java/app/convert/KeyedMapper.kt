/*
 * Two-way mapping contract in which building the entity takes an extra key.
 */
package app.convert

interface KeyedMapper<ENTITY, DOMAIN, KEY> {

    fun toDomain(from: ENTITY?): DOMAIN?

    fun toEntity(from: DOMAIN?, key: KEY): ENTITY?

}
