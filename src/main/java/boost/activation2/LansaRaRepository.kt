/*
 * Reads a boost count for a uid and activates boosts for a cid.
 */
package boost.activation2

interface LansaRaRepository {
    suspend fun getCurrentBoostCount(uid: String): Int?
    suspend fun activateBoost(cid: String, count: Int)
}
