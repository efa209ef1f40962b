package contentstorage

import app.unsent.UnsentIdEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The ids ContentIdsPresenter carries over between its runs: the stored ids merged in when the
 * featured gallery starts, and the ids each send answers with. Kept for the life of the process.
 */
@Singleton
class UnsentIdsStorage @Inject constructor() {

    @Volatile
    var ids: List<UnsentIdEntity> = emptyList()
        private set

    fun replaceIds(ids: List<UnsentIdEntity>) {
        this.ids = ids
    }

    fun storeIds(ids: List<UnsentIdEntity>) {
        this.ids = this.ids + ids
    }
}
