package app.convert

/**
 * Two-way mapping between a stored (entity) model and its REST or domain model. The mappers name
 * the two directions in several ways (convert/reverse, toRest/toEntity, fromEntity, toDomain,
 * map/unmap), so each pair defaults to the other and an implementer overrides just one of them.
 */
interface Converter<FROM, TO> {

    fun convert(from: FROM?): TO? = toRest(from)

    fun reverse(from: TO?): FROM? = toEntity(from)

    fun toRest(from: FROM?): TO? = convert(from)

    fun toEntity(from: TO?): FROM? = reverse(from)

    fun fromEntity(from: FROM?): TO? = convert(from)

    fun toDomain(from: FROM?): TO? = convert(from)

    fun map(from: FROM?): TO? = convert(from)

    fun unmap(from: TO?): FROM? = reverse(from)
}
