/*
 * Names the three states a connection can be in.
 */
package billing

enum class ConnectionState {
    AVAILABLE,
    CONNECTING,
    DISCONNECTED
}
