package app.cache.dao

import app.unsent.UnsentIdEntity

/**
 * deleteIds takes the UnsentIdEntity objects themselves rather than bare ids.
 */
interface IdsDao {
    fun insertIds(ids: List<UnsentIdEntity>)

    fun getAllIds(): List<UnsentIdEntity>

    fun deleteIds(ids: List<UnsentIdEntity>)
}
