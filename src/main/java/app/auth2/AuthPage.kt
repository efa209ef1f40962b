/*
 * There are two auth pages, and reversedOrdinal maps LOG_IN to 1 and SIGN_UP to 0.
 */
package app.auth2

enum class AuthPage {
    LOG_IN,
    SIGN_UP;

    fun reversedOrdinal(): Int {
        return AuthPage.entries.size - 1 - ordinal
    }
}
