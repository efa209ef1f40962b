/*
 * Declares a suspending save of an integer color for a user id.
 */
package app.usercolor

interface UserColorRepository {
    suspend fun saveUserColor(uid: String, color: Int)
}
