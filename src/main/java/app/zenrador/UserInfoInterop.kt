/*
 * Holds a user uid, with value equality from the data class.
 */
package app.zenrador

data class UserInfoInterop(val uid: String)
