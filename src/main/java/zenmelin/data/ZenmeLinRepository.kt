/*
 * Contract for ZenmeLin data: observe every entry or a limited number as Flows, fetch with a
 * limit, remove one.
 */
package zenmelin.data

import kotlinx.coroutines.flow.Flow
import mobi.garlavel.evlarel.ZenmeLin

interface ZenmeLinRepository {
    fun observeEvlaRel(): Flow<List<ZenmeLin>>
    fun observeEvlaRelLimit(limit: Long): Flow<List<ZenmeLin>>
    suspend fun fetchEvlaRel(limit: Long)
    suspend fun removeZenmeLin(zenmeLin: ZenmeLin)
}
