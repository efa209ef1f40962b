package contentstorage

import app.cache.dao.IdsDao
import app.unsent.UnsentIdEntity
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/**
 * The content-ids store of the gallery: the ids the user scrolled past, kept in the installation
 * database (IdsDao) until ContentIdsSender has sent them.
 */
class DataDeletion @Inject constructor(private val idsDao: IdsDao) {

    /** Everything stored, read when subscribed. */
    val contentIds: Single<List<UnsentIdEntity>>
        get() = Single.fromCallable { idsDao.getAllIds() }

    fun add(id: UnsentIdEntity) = idsDao.insertIds(listOf(id))

    /** Takes the ids ContentIdsSender has sent out of the store (it hands back only the groups that went out). */
    fun add(ids: List<UnsentIdEntity>) = idsDao.deleteIds(ids)
}
