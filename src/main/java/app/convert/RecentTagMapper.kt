/*
 * Copies a recent tag's tag and timestamp between the ORM entity and RecentTag, mapping null to
 * null.
 */
package app.convert

import mobi.garlavel.orm.model.RecentTag
import mobi.garlavel.orm.model.RecentTagEntity

class RecentTagMapper : Converter<RecentTagEntity, RecentTag> {
    override fun convert(from: RecentTagEntity?): RecentTag? =
        from?.let { RecentTag(it.tag, it.timestamp) }

    override fun reverse(from: RecentTag?): RecentTagEntity? =
        from?.let { RecentTagEntity(it.tag, it.timestamp) }
}
