/*
 * Selects login or registration mode; only REGISTRATION lets the text watcher report typing-start
 * analytics.
 */
package auth2

public enum class AuthType {
    LOGIN,
    REGISTRATION
}
