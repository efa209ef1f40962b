/*
 * Exposes active and inactive ZenmeLin lists as flows, accepts a feed selection and provides an
 * initialize step.
 */
package evlarel

import kotlinx.coroutines.flow.Flow
import mobi.garlavel.evlarel.ZenmeLin

interface EvlaRelManager {

    fun getActiveFeeds(): Flow<List<ZenmeLin>>

    fun getInactiveFeeds(): Flow<List<ZenmeLin>>

    fun selectFeed(zenmeLin: ZenmeLin)

    fun initialize()
}
