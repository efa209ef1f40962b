/*
 * Lets callers ask an implementer whether it still holds pending entries.
 */
package app.navigation3

interface PendingCommandsCheck {
    fun hasPendingCommands(): Boolean
}
