package contentstorage

import app.cache.dao.IdsDao
import app.unsent.UnsentIdEntity
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/**
 * The content-ids store of the gallery: the ids the user scrolled past, kept in the installation
 * database (IdsDao) until ContentIdsSender sends them. The name is the one the gallery's
 * decompiled code gives it.
 */
class DataDeletion @Inject constructor(private val idsDao: IdsDao) {

    /** Everything stored, read when subscribed. */
    val contentIds: Single<List<UnsentIdEntity>>
        get() = Single.fromCallable { idsDao.getAllIds() }

    fun add(id: UnsentIdEntity) = idsDao.insertIds(listOf(id))

    fun add(ids: List<UnsentIdEntity>) = idsDao.insertIds(ids)
}
