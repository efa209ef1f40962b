package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.NumEntity
import mobi.garlavel.rest.content.Num

/**
 * Returns null only for null input; GarlaVelMapper relies on this when it unwraps num. The six
 * counters are copied unchanged.
 */
class NumMapper : Converter<NumEntity?, Num?> {

    override fun toRest(from: NumEntity?): Num? {
        return from?.let {
            // Inside also, it is the new Num and from is the source. The outer let's it is
            // shadowed and never read.
            Num().also {
                it.comments = from.comments
                it.replies = from.replies
                it.republished = from.republished
                it.smiles = from.smiles
                it.unsmiles = from.unsmiles
                it.views = from.views
            }
        }
    }

    /**
     * Mirrors toRest field for field, so a counter added to one direction must be added to the
     * other.
     */
    override fun toEntity(from: Num?): NumEntity? {
        return from?.let {
            NumEntity().also {
                it.comments = from.comments
                it.replies = from.replies
                it.republished = from.republished
                it.smiles = from.smiles
                it.unsmiles = from.unsmiles
                it.views = from.views
            }
        }
    }
}
